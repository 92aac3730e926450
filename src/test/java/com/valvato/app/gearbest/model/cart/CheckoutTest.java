package com.valvato.app.gearbest.model.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.valvato.app.gearbest.AppTest;
import com.valvato.app.gearbest.BehindInstallCheck;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.StandIn;
import com.valvato.app.gearbest.model.account.Member;
import com.valvato.app.gearbest.model.account.activity.MyOrdersActivity;
import com.valvato.app.gearbest.model.cart.activity.CreateOrderActivity;
import com.valvato.app.gearbest.model.cart.activity.OrderDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The order page reached from the cart: its total (goods, shipping, coupon, points, tax) and
 * placing the order, which the stand-in accepts only when the page's total is its own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BehindInstallCheck.class)
public class CheckoutTest extends AppTest {

    @After
    public void closeScreens() {
        Shop.closeAll();
    }

    private static JsonObject placeOrder(CreateOrderActivity page) {
        tap(page.findViewById(R.id.place_order_button));
        waitFor("order stored", () -> Shop.list("orders").size() == 1);
        return Shop.list("orders").get(0).getAsJsonObject();
    }

    /** 49.99 is below free shipping (50): 3.99 shipping. */
    @Test
    public void placedOrderLeavesTheCartAndGoesToPayment() throws Exception {
        Shop.signIn(0);
        Shop.address("US");
        Shop.add("100004", 1);
        CreateOrderActivity page = Shop.checkout("53.98");
        JsonObject order = placeOrder(page);
        assertEquals(53.98, order.get("orderAmount").getAsDouble(), 0.001);
        assertEquals(0, Shop.list("cart").size());
        Intent[] next = {null};
        waitFor("payment screen", () -> (next[0] = shadowOf(page).getNextStartedActivity()) != null);
        assertTrue(next[0].getComponent().getClassName().startsWith("com.valvato.hqpay."));
    }

    /** An unknown code and a code under its minimum change nothing; a percent code takes its share. */
    @Test
    public void couponCodesApplyOnlyWhenValidForTheOrder() throws Exception {
        Shop.signIn(0);
        Shop.address("US");
        Shop.add("100009", 1);
        CreateOrderActivity page = Shop.checkout("219.00");
        applyCoupon(page, "NOPE");
        waitFor("invalid code message", () -> "This coupon code is not valid".equals(Shop.toast()));
        assertTrue(Shop.total(page).contains("219.00"));
        applyCoupon(page, "OFF15");
        Shop.waitForTotal(page, "186.15");
        assertEquals(32.85, placeOrder(page).get("couponDeductAmount").getAsDouble(), 0.001);
    }

    private static void applyCoupon(CreateOrderActivity page, String code) {
        ((EditText) page.findViewById(R.id.edt_coupon)).setText(code);
        scrollAndTap(page.findViewById(R.id.btn_apply));
    }

    /** A received coupon the order reaches is applied by itself when the page opens; the coupon list's Confirm closes it. */
    @Test
    public void usableReceivedCouponIsAppliedByItself() throws Exception {
        Shop.signIn(0);
        Member shopper = new Member(); // the shopper signed in above takes the $10 coupon, as the shop's buttons do
        shopper.token = "token-" + Shop.email;
        shopper.call("user/coupon/receive", "templateCode", "T10");
        Shop.address("US");
        Shop.add("100009", 1);
        CreateOrderActivity page = Shop.checkout("209.00");
        View choose = page.findViewById(R.id.ll_choose_coupon);
        scrollAndTap(choose);
        waitFor("coupon list", () -> shadowOf(page.getApplication()).getLatestPopupWindow() != null);
        PopupWindow list = shadowOf(page.getApplication()).getLatestPopupWindow();
        TextView confirm = shownIn(list.getContentView(), "Confirm");
        assertNotNull("the coupon list's Confirm shows", confirm);
        tap(confirm);
        waitFor("coupon list closed", () -> !list.isShowing());
    }

    /** 5000 points may pay 10% of 219.00: 2190 points, 21.90. */
    @Test
    public void pointsPayAtMostAShareOfTheGoods() throws Exception {
        Shop.signIn(5000);
        Shop.address("US");
        Shop.add("100009", 1);
        CreateOrderActivity page = Shop.checkout("219.00");
        View points = page.findViewById(R.id.switch_points);
        scrollAndTap(points);
        Shop.waitForTotal(page, "197.10");
        assertEquals(21.90, placeOrder(page).get("integralDeductAmount").getAsDouble(), 0.001);
        assertTrue(StandIn.call(StandIn.field(StandIn.store(), "users"), "get", Shop.email).toString().contains("\"points\":2810"));
    }

    /** EU addresses pay 20% VAT on goods and shipping: (49.99 + 3.99) * 0.2 = 10.80. */
    @Test
    public void euAddressAddsVatToTheTotal() throws Exception {
        Shop.signIn(0);
        Shop.address("FR");
        Shop.add("100004", 1);
        CreateOrderActivity page = Shop.checkout("64.78");
        assertEquals(10.80, placeOrder(page).get("taxesAmount").getAsDouble(), 0.001);
    }

    /** The shop takes cash on delivery to the UK for a 2.50 fee: 49.99 + 3.99 + 2.50. */
    @Test
    public void cashOnDeliveryAddsItsFeeAndIsStoredSo() throws Exception {
        Shop.signIn(0);
        Shop.address("GB");
        Shop.add("100004", 1);
        CreateOrderActivity page = Shop.checkout("53.98");
        scrollAndTap(page.findViewById(R.id.rbt_cod));
        Shop.waitForTotal(page, "56.48");
        assertTrue(((TextView) page.findViewById(R.id.tv_cod_additional_fee)).getText().toString().endsWith("2.50"));
        tap(page.findViewById(R.id.place_order_button));
        // the shop texts a code to the address's phone, which confirms cash on delivery
        Shop.confirmCashOnDelivery("5551234");
        waitFor("order stored", () -> Shop.list("orders").size() == 1);
        JsonObject order = Shop.list("orders").get(0).getAsJsonObject();
        assertEquals(56.48, order.get("orderAmount").getAsDouble(), 0.001);
        assertEquals(1, order.get("billingMode").getAsInt());
        assertEquals(2.50, order.get("codHandlingFee").getAsDouble(), 0.001);
        // My orders' row and the order's detail read it as paid on delivery
        String paidOnDelivery = "Pay on delivery";
        MyOrdersActivity orders = Shop.open(MyOrdersActivity.class, MyOrdersActivity.getStartIntent(page, -1));
        assertEquals(paidOnDelivery, Shop.text(Shop.row(waitShown(orders, "Wireless Earbuds Pro")), R.id.order_status_textview));
        OrderDetailActivity detail = Shop.open(OrderDetailActivity.class, OrderDetailActivity.getStartIntent(page, order.get("parentOrderSn").getAsString(), 0));
        waitFor("the detail's status", () -> paidOnDelivery.equals(Shop.text(detail.getWindow().getDecorView(), R.id.tv_status)));
    }

    @Test
    public void addressMissingAFieldIsNotOrdered() throws Exception {
        Shop.signIn(0);
        Shop.address("US", "postalCode");
        Shop.add("100004", 1);
        CreateOrderActivity page = Shop.checkout("53.98");
        waitShown(page, "Please complete your address: postalCode");
        waitFor("the shop's address rules", () -> Shop.dialogShows(page.getString(R.string.dialog_check_error_address_msg)));
        tap(page.findViewById(R.id.place_order_button));
        assertTrue(Shop.dialogShows(page.getString(R.string.dialog_check_error_address_msg)));
        assertEquals(0, Shop.list("orders").size());
    }

    /**
     * Two sellers' goods (lanterns, a speaker) both show on the page, each at full width; a price
     * changed after the page opened makes the page's total wrong: the order is refused.
     */
    @Test
    public void orderWithAnOutdatedTotalIsRefused() throws Exception {
        Shop.signIn(0);
        Shop.address("US");
        Shop.add("100010", 3);
        Shop.add("100006", 1);
        CreateOrderActivity page = Shop.checkout("79.97");
        assertNotNull(Shop.scrolledTo(page, "Camping Lantern"));
        assertNotNull(Shop.scrolledTo(page, "Bluetooth Speaker Mini"));
        Object lantern = StandIn.call(StandIn.call(StandIn.call(StandIn.store(), "data", "catalog"), "getAsJsonArray", "goods"), "get", 9);
        StandIn.call(lantern, "addProperty", "displayPrice", "15.99");
        try {
            tap(page.findViewById(R.id.place_order_button));
            waitFor("refusal", () -> Shop.dialogShows("The order total has changed"));
            assertEquals(0, Shop.list("orders").size());
        } finally {
            StandIn.call(lantern, "addProperty", "displayPrice", "14.99");
        }
    }

    /** 219.00 ships free the standard way; expedited costs 12.99 whatever the amount. */
    @Test
    public void expeditedShippingIsAddedToTheTotalAndTheOrder() throws Exception {
        Shop.signIn(0);
        Shop.address("US");
        Shop.add("100009", 1);
        CreateOrderActivity page = Shop.checkout("219.00");
        tap(page.findViewById(R.id.ll_shipping_method_container));
        View popup = shadowOf(page.getApplication()).getLatestPopupWindow().getContentView();
        tap(Shop.row(shownIn(popup, "Expedited")));
        ShadowLooper.idleMainLooper(); // the binder's clicks are taken one a main-loop turn
        tap(popup.findViewById(R.id.btn_coupon));
        Shop.waitForTotal(page, "231.99");
        assertEquals(12.99, placeOrder(page).get("shippingAmount").getAsDouble(), 0.001);
    }
}
