package com.valvato.app.gearbest.model.account;

import static com.valvato.app.gearbest.model.account.AccountJobs.next;
import static com.valvato.app.gearbest.model.account.AccountJobs.open;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.valvato.app.gearbest.AppTest;
import com.valvato.app.gearbest.BehindInstallCheck;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.model.account.activity.MyCouponActivity;
import com.valvato.app.gearbest.model.account.activity.SubscribeActivity;
import com.valvato.app.gearbest.model.cart.activity.CartActivity;
import com.valvato.app.gearbest.model.cart.activity.CreateOrderActivity;
import com.valvato.app.gearbest.model.home.activity.GoodsDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** My coupons' Used and Expired tabs, and the stock alert that "notify me" leaves in the subscriptions. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BehindInstallCheck.class)
public class CouponsAndAlertsTest extends AppTest {
    private static final String TEN_OFF = "$10 off orders over $100";

    /** The cart's Check out for the robot vacuum (219.00, put in the cart as its add button does): the order page showing the total. */
    private static CreateOrderActivity checkout(Member member, String total) throws Exception {
        member.call("cart/add", "goods", "[{\"goodSn\":\"100009\",\"qty\":\"1\"}]");
        CartActivity cart = open(CartActivity.class, CartActivity.getStartIntent(Member.app()));
        waitShown(cart, "Robot Vacuum Cleaner");
        tap(cart, R.id.check_out_cardview);
        CreateOrderActivity page = next(cart, CreateOrderActivity.class);
        waitShown(page, total);
        return page;
    }

    private static MyCouponActivity myCoupons(String tab) {
        MyCouponActivity mine = open(MyCouponActivity.class, MyCouponActivity.getStartIntent(Member.app()));
        tap(mine, waitShown(mine, tab));
        AccountJobs.settle(mine);
        return mine;
    }

    /** The $10 coupon that the order took (applied by itself: 219.00 less 10) lists as used; the next order has none to use, nor takes its code typed. */
    @Test
    public void theCouponAnOrderTookIsUsedUp() throws Exception {
        Member member = AccountJobs.signedIn();
        member.call("user/coupon/receive", "templateCode", "T10"); // as the coupon centre's Get it now does
        member.call("user/add-address", "firstName", "Ann", "lastName", "Lee", "phone", "1-5551234",
                "addressLine1", "1 Main Street", "cityName", "Austin", "postalCode", "73301", "countryCode", "US");
        CreateOrderActivity page = checkout(member, "209.00");
        tap(page, R.id.place_order_button);
        waitFor("the order placed: its payment opens", () -> {
            Intent started = shadowOf(page).getNextStartedActivity();
            return started != null && started.getComponent().getClassName().startsWith("com.valvato.hqpay.");
        });
        waitShown(myCoupons("Used"), TEN_OFF);
        CreateOrderActivity next = checkout(member, "219.00");
        AccountJobs.scrolledTo(next, Member.app().getString(R.string.none_available));
        ((EditText) next.findViewById(R.id.edt_coupon)).setText("SAVE10");
        scrollAndTap(next.findViewById(R.id.btn_apply));
        waitFor("the used code refused", () -> "This coupon has been used".equals(Member.toast()));
        waitShown(next, "219.00");
    }

    /** A coupon taken 40 days ago ran its 30 days: it lists under Expired. */
    @Test
    public void aCouponPastItsEndListsAsExpired() throws Exception {
        Member member = AccountJobs.signedIn();
        long taken = System.currentTimeMillis() / 1000 - 40 * 86400;
        member.store("coupons", "{couponCode: 'SAVE10', couponName: '" + TEN_OFF + "', discountForm: 1, save: '10', meetAmount: 100,"
                + " type: 8, fullCondition: 1, startTime: " + taken + ", endTime: " + (taken + 30 * 86400) + "}");
        waitShown(myCoupons("Expired"), TEN_OFF);
    }

    /** The 15% coupon (T15) asks for an order over $200, as its name says, not a step of every $200 spent. */
    @Test
    public void aPercentCouponAsksForAnOrderOverItsAmount() throws Exception {
        Member member = AccountJobs.signedIn();
        member.call("user/coupon/receive", "templateCode", "T15"); // as the coupon centre's Get it now does
        waitShown(myCoupons("Unused"), "For orders over $200");
    }

    /** "Notify me" on the red rain jacket (out of stock) sends the member's e-mail; the subscriptions list the jacket. */
    @Test
    public void notifyMeListsTheGoodsInTheSubscriptions() throws Exception {
        AccountJobs.signedIn();
        Intent intent = new Intent(Member.app(), GoodsDetailsActivity.class).putExtra(GoodsDetailsActivity.WEB_GOODS_SN, "100015");
        GoodsDetailsActivity goods = open(GoodsDetailsActivity.class, intent);
        tap(goods, waitShown(goods, "Notify me when in stock"));
        Member.confirm(); // the dialog has the member's e-mail filled in
        waitFor("the shop's answer", () -> goods.getString(R.string.success).equals(Member.toast()));
        SubscribeActivity subscriptions = open(SubscribeActivity.class, SubscribeActivity.getStartIntent(Member.app()));
        waitShown(subscriptions, "Rain Jacket");
    }
}
