package com.valvato.app.gearbest.model.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valvato.app.gearbest.AppTest;
import com.valvato.app.gearbest.BehindInstallCheck;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.StandIn;
import com.valvato.app.gearbest.model.account.activity.MyOrdersActivity;
import com.valvato.app.gearbest.model.cart.activity.CreateOrderActivity;
import com.valvato.app.gearbest.model.cart.activity.InvoiceAddressActivity;
import com.valvato.app.gearbest.model.cart.activity.OrderDetailActivity;
import com.valvato.app.gearbest.model.cart.activity.OrderSuccessActivity;
import com.valvato.app.gearbest.model.cart.activity.PayFeedBackActivity;
import com.valvato.app.gearbest.support.widget.webview.WebViewActivity;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.hqpay.GatewayScreens;
import com.valvato.hqpay.HQPay;
import com.valvato.hqpay.model.LocalInterface;
import com.valvato.hqpay.model.PayResultInfo;
import com.valvato.hqpay.ui.HQPayAWXRunActivity;
import com.valvato.hqpay.ui.HQPayGCActivity;
import com.valvato.hqpay.ui.HQPayMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

/** A placed order: what the payment module hands back, the order's detail and its cancelling. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BehindInstallCheck.class)
public class OrderTest extends AppTest {
    private CreateOrderActivity page;
    private String sn;

    @After
    public void closeScreens() {
        Shop.closeAll();
    }

    @Before
    public void placeOrder() throws Exception {
        Shop.signIn(0);
        Shop.address("US");
        Shop.add("100004", 1);
        Shop.add("100003", 1);
        page = Shop.checkout("69.98");
        tap(page.findViewById(R.id.place_order_button));
        waitFor("order placed", () -> Shop.list("orders").size() == 1);
        sn = order().get("parentOrderSn").getAsString();
    }

    private static JsonObject order() {
        return Shop.list("orders").get(0).getAsJsonObject();
    }

    /** The next screen the app starts whose class name starts so. */
    private Intent started(String screen) {
        final Intent[] next = {null};
        waitFor(screen, () -> {
            next[0] = shadowOf(page).getNextStartedActivity();
            return next[0] != null && next[0].getComponent().getClassName().startsWith(screen);
        });
        return next[0];
    }

    /** Hands the payment module's result back to the order page, as the module does when it closes. */
    private void payModuleReturns(PayResultInfo result) {
        Intent pay = started("com.valvato.hqpay.");
        HQPay.getHQConfig().payResultInfo = result;
        shadowOf(page).receiveResult(pay, Activity.RESULT_OK, new Intent());
    }

    /**
     * Paid in the payment module, which shows its methods' discount lines: a JCB card goes to its
     * issuer's 3-D Secure page, which does not verify it, and the order shows unpaid.
     */
    @Test
    public void cardNotVerifiedShowsTheFailedOrder() throws Exception {
        ShadowChoreographer.setPaused(true); // the module asks a frame from each frame: frames come as the clock moves
        HQPayMainActivity main = GatewayScreens.next(page, HQPayMainActivity.class);
        waitShown(main, "PayPal: 2.00 USD off");
        tap(main.findViewById(R.id.btn_pay_now)); // the card is the method chosen first
        HQPayGCActivity card = GatewayScreens.next(main, HQPayGCActivity.class);
        card.cardNumberInput.setInputText("3530111333300000");
        card.cardMonthInput.setInputText("12");
        card.cardYearInput.setInputText(String.valueOf(Calendar.getInstance().get(Calendar.YEAR) + 2));
        card.securityCodeInput.setInputText("123");
        waitFor("the states of the billing address's country", () -> card.provinceNames != null);
        GatewayScreens.pick(card, R.id.hqpay_input_region_name, "California"); // the billing address's state
        scrollAndTap(card.payButton);
        HQPayAWXRunActivity threeDs = GatewayScreens.next(card, HQPayAWXRunActivity.class);
        String form = GatewayScreens.web(threeDs).getLastLoadDataWithBaseURL().data;
        String issuer = GatewayScreens.fetch(GatewayScreens.find(form, "action=\"([^\"]+)\""), "JWT=" + GatewayScreens.find(form, "name=\"JWT\" value=\"([^\"]*)\"") + "&MD=pa");
        ((LocalInterface) GatewayScreens.web(threeDs).getJavascriptInterface("local_obj"))
                .onDateReturned(JsonParser.parseString(GatewayScreens.find(issuer, "onDateReturned\\((\".*\")\\);")).getAsString());
        GatewayScreens.returnTo(card, threeDs);
        GatewayScreens.returnTo(main, card);
        GatewayScreens.returnTo(page, main);
        OrderSuccessActivity done = Shop.open(OrderSuccessActivity.class, started(OrderSuccessActivity.class.getName()));
        waitShown(done, done.getString(R.string.order_failed1));
    }

    @Test
    public void cancelledPaymentAsksForFeedbackWhichIsRecorded() {
        PayResultInfo result = new PayResultInfo();
        result.payResultCode = -1;
        result.goToSurvey = true;
        payModuleReturns(result);
        PayFeedBackActivity survey = Shop.open(PayFeedBackActivity.class, started(PayFeedBackActivity.class.getName()));
        ((RadioButton) survey.findViewById(R.id.rb1)).setChecked(true);
        tap(survey.findViewById(R.id.btn));
        waitFor("survey recorded", () -> Shop.list("surveys").size() == 1);
        assertEquals(sn, Shop.list("surveys").get(0).getAsJsonObject().get("survey_ordersn").getAsString());
    }

    /** The unpaid order's detail, without a network error, with its shipping time; it can be cancelled, and shows both its goods. */
    @Test
    public void orderDetailShowsTheUnpaidOrderWhichCanBeCancelled() {
        OrderDetailActivity detail = Shop.open(OrderDetailActivity.class, OrderDetailActivity.getStartIntent(page, sn, 0));
        waitShown(detail, sn);
        TextView status = detail.findViewById(R.id.tv_status);
        assertEquals(detail.getString(R.string.order_status_0), String.valueOf(status.getText()));
        assertTrue("the status shows", onScreen(status));
        assertNull(shown(detail, "Network error"));
        // My orders' row reads the same, with the same Pay now
        View row = myOrdersRow();
        assertEquals(detail.getString(R.string.order_status_0), Shop.text(row, R.id.order_status_textview));
        assertEquals(detail.getString(R.string.others_continue_to_pay), Shop.text(row, R.id.continue_to_pay_button));
        assertEquals(detail.getString(R.string.others_continue_to_pay), Shop.text(detail.getWindow().getDecorView(), R.id.btn_pay));
        tap(detail.findViewById(R.id.btn_cancel));
        waitFor("cancel reasons", () -> ShadowDialog.getLatestDialog() != null
                && shownIn(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "I no longer want") != null);
        tap(shownIn(ShadowDialog.getLatestDialog().getWindow().getDecorView(), GearbestUtil.capitalizeFirst(detail, R.string.dialog_ok)));
        waitFor("order cancelled", () -> order().get("orderStatus").getAsInt() == 12);
        waitShown(detail, detail.getString(R.string.cancelled));
        assertEquals(detail.getString(R.string.cancelled), Shop.text(myOrdersRow(), R.id.order_status_textview));
        assertNotNull(Shop.scrolledTo(detail, "Wireless Earbuds Pro"));
        assertNotNull(Shop.scrolledTo(detail, "Fast Charger 65W"));
        assertNotNull(Shop.scrolledTo(detail, "10 to 20 business days"));
    }

    /** The order's row in My orders, opened anew. */
    private View myOrdersRow() {
        return Shop.row(waitShown(Shop.open(MyOrdersActivity.class, MyOrdersActivity.getStartIntent(page, -1)), "Wireless Earbuds Pro"));
    }

    /** The stand-in gateway never takes money: the test marks the order paid, and opens its detail. */
    private OrderDetailActivity paidOrder() {
        Object order = StandIn.call(Shop.stored("orders"), "get", 0);
        StandIn.call(order, "addProperty", "payStatus", 1);
        StandIn.call(order, "addProperty", "orderStatus", 2);
        return Shop.open(OrderDetailActivity.class, OrderDetailActivity.getStartIntent(page, sn, 0));
    }

    @Test
    public void paidOrderIsInvoicedToTheNameGiven() {
        OrderDetailActivity detail = paidOrder();
        waitFor("the invoice row", () -> Shop.scrolledTo(detail, detail.getString(R.string.issue_invoice)) != null);
        tap(detail.findViewById(R.id.rl_download_invoice));
        InvoiceAddressActivity form = Shop.open(InvoiceAddressActivity.class, started(InvoiceAddressActivity.class.getName()));
        ((EditText) form.findViewById(R.id.et_name)).setText("Ann Lee");
        tap(form.findViewById(R.id.btn_submit));
        waitFor("invoice asked for", () -> form.isFinishing());
        JsonObject part = order().getAsJsonArray("childOrderList").get(0).getAsJsonObject();
        assertEquals("Ann Lee", part.get("invoiceName").getAsString());
    }

    /** The returns row of a paid order opens the shop's returns page for its goods in the app's web view. */
    @Test
    public void paidOrderReturnsRowOpensTheReturnsPage() {
        OrderDetailActivity detail = paidOrder();
        waitShown(detail, sn);
        scrollAndTap(detail.findViewById(R.id.ll_check_ticket));
        Intent[] web = {null};
        // (the screens started before it, as the payment module by the placed order, are passed over)
        waitFor("the returns page", () -> (web[0] = shadowOf(detail).getNextStartedActivity()) != null
                && WebViewActivity.class.getName().equals(web[0].getComponent().getClassName()));
        assertTrue(GatewayScreens.fetch(web[0].getStringExtra("page_url"), null).contains(sn + "-1: Wireless Earbuds Pro x1"));
    }
}
