package com.valvato.app.gearbest.model.cart;

import static com.valvato.app.gearbest.model.account.AccountJobs.next;
import static org.robolectric.Shadows.shadowOf;

import com.valvato.app.gearbest.AppTest;
import com.valvato.app.gearbest.BehindInstallCheck;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.model.account.AccountJobs;
import com.valvato.app.gearbest.model.account.Member;
import com.valvato.app.gearbest.model.account.activity.MyOrdersActivity;
import com.valvato.app.gearbest.model.account.activity.SelectPickUpBoxActivity;
import com.valvato.app.gearbest.model.cart.activity.OrderDetailActivity;
import com.valvato.app.gearbest.model.cart.activity.OrderPickUpBoxListActivity;
import com.valvato.app.gearbest.MainActivity;
import com.valvato.app.gearbest.model.cart.activity.CartActivity;
import com.valvato.app.gearbest.model.cart.activity.CreateOrderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Pick-up boxes: at checkout (from the cart) those in a German address's country are offered; the
 * one chosen goes onto the order, where the order's detail (from My orders) lists it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BehindInstallCheck.class)
public class PickUpBoxTest extends AppTest {
    @Test
    public void chosenBoxGoesOntoTheOrder() throws Exception {
        Member member = AccountJobs.signedIn();
        member.call("user/add-address", "firstName", "Ann", "lastName", "Lee", "phone", "49-30123456",
                "addressLine1", "Unter den Linden 5", "cityName", "Berlin", "postalCode", "10117", "countryCode", "DE");
        member.call("cart/add", "goods", "[{\"goodSn\":\"100004\",\"qty\":\"1\"}]");
        CartActivity cart = AccountJobs.open(CartActivity.class, CartActivity.getStartIntent(RuntimeEnvironment.getApplication()));
        waitShown(cart, "Wireless Earbuds Pro");
        AccountJobs.tap(cart, R.id.check_out_cardview);
        CreateOrderActivity checkout = next(cart, CreateOrderActivity.class);
        AccountJobs.tap(checkout, AccountJobs.scrolledTo(checkout, checkout.getString(R.string.txt_pick_up_station)));
        SelectPickUpBoxActivity boxes = next(checkout, SelectPickUpBoxActivity.class);
        AccountJobs.tap(boxes, waitShown(boxes, "Berlin Alexanderplatz locker"));
        AccountJobs.back(checkout, boxes);
        AccountJobs.scrolledTo(checkout, "Berlin Alexanderplatz locker");
        AccountJobs.tap(checkout, R.id.place_order_button);
        waitFor("the order placed: its payment opens", () -> shadowOf(checkout).peekNextStartedActivity() != null);
        MainActivity main = AccountJobs.accountTab();
        AccountJobs.tap(main, R.id.tv_myorder);
        MyOrdersActivity orders = next(main, MyOrdersActivity.class);
        AccountJobs.tap(orders, waitShown(orders, "Wireless Earbuds Pro"));
        OrderDetailActivity detail = next(orders, OrderDetailActivity.class);
        AccountJobs.tap(detail, AccountJobs.scrolledTo(detail, "Berlin Alexanderplatz locker"));
        OrderPickUpBoxListActivity list = next(detail, OrderPickUpBoxListActivity.class);
        waitShown(list, "Berlin Alexanderplatz locker");
    }
}
