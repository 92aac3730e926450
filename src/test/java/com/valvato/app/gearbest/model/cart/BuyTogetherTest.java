package com.valvato.app.gearbest.model.cart;

import static com.valvato.app.gearbest.model.account.AccountJobs.next;

import android.view.View;
import android.widget.TextView;

import com.valvato.app.gearbest.AppTest;
import com.valvato.app.gearbest.BehindInstallCheck;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.model.account.AccountJobs;
import com.valvato.app.gearbest.model.account.Member;
import com.valvato.app.gearbest.model.cart.activity.BuyTogetherActivity;
import com.valvato.app.gearbest.model.cart.activity.CartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Buy together (from the cart's offer row): the goods of the offer; one added goes to the cart and nears the offer. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BehindInstallCheck.class)
public class BuyTogetherTest extends AppTest {
    @Test
    public void offeredGoodsAddToTheCart() throws Exception {
        Member member = AccountJobs.signedIn();
        member.call("cart/add", "goods", "[{\"goodSn\":\"100007\",\"qty\":\"1\"}]");
        CartActivity cart = AccountJobs.open(CartActivity.class, CartActivity.getStartIntent(RuntimeEnvironment.getApplication()));
        AccountJobs.tap(cart, waitShown(cart, "Desk set: $5 off $50"));
        BuyTogetherActivity together = next(cart, BuyTogetherActivity.class);
        waitShown(together, "Add $32.01 more"); // $50 less the $17.99 plug in the cart
        View lamp = (View) waitShown(together, "LED Desk Lamp").getParent();
        AccountJobs.tap(together, lamp.findViewById(R.id.iv_cart));
        TextView count = together.findViewById(R.id.cart_counts_textview);
        waitFor("the toolbar's cart counting the lamp", () -> "2".contentEquals(count.getText()) && layOut(together) != null && onScreen(count));
        AccountJobs.tap(together, count);
        CartActivity after = next(together, CartActivity.class);
        waitShown(after, "LED Desk Lamp");
        waitShown(after, "Add $2.02 more to save $5");
    }
}
