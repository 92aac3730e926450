package com.valvato.hqpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.valvato.app.gearbest.AppTest;
import com.valvato.app.gearbest.BehindInstallCheck;
import com.valvato.app.gearbest.analytics.PaymentManager;
import com.valvato.app.gearbest.model.cart.activity.OrderSuccessActivity;
import com.valvato.hqpay.ui.HQPayMainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The module's main screen: the order, its amount, the methods offered for its country, paying, and the result. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BehindInstallCheck.class)
public class PaymentScreenTest extends AppTest {

    @After
    public void gatewayDeclines() throws Exception {
        Cashier.gatewayPays(null);
    }

    /** PayPal takes $2 off; the gateway declines, which the screen says, and the order stays unpaid. */
    @Test
    public void choosingAMethodShowsItsAmountAndPayingIsDeclined() throws Exception {
        Cashier.order("US", "53.98");
        HQPayMainActivity main = Cashier.open();
        assertEquals("$53.98", Cashier.text(main, R.id.tv_grand_total));
        assertEquals("Continue", Cashier.text(main, R.id.btn_pay_now));
        Cashier.tapRow(main, "Pay with your PayPal account");
        assertEquals("-$2.00", Cashier.text(main, R.id.tv_payment_discount));
        assertEquals("Pay now $51.98", Cashier.text(main, R.id.btn_pay_now));
        tap(main.findViewById(R.id.btn_pay_now));
        waitShown(main, "The payment was declined. Nothing was charged.");
        assertEquals("PAYPAL", Cashier.list("payments").get(0).getAsJsonObject().get("channelCode").getAsString());
        assertEquals(0, Cashier.list("orders").get(0).getAsJsonObject().get("payStatus").getAsInt());
        assertEquals("Pay now $51.98", Cashier.text(main, R.id.btn_pay_now));
    }

    /** Only methods of the billing country show: Dutch banks for a Dutch order, Afterpay for a US one. */
    @Test
    public void methodsFollowTheBillingCountry() throws Exception {
        Cashier.order("NL", "40.00");
        HQPayMainActivity main = Cashier.open();
        waitShown(main, "Pay with your Dutch bank");
        assertTrue(shown(main, "4 payments of") == null);
    }

    /** A paid order closes the module with the shop's result page, which the shop then shows as paid. */
    @Test
    public void paidResultGoesBackToTheShop() throws Exception {
        Cashier.gatewayPays("PAYPAL");
        Cashier.order("US", "53.98");
        HQPayMainActivity main = Cashier.open();
        Cashier.tapRow(main, "Pay with your PayPal account");
        tap(main.findViewById(R.id.btn_pay_now));
        waitFor("module closes", main::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(main).getResultCode());
        assertTrue(HQPay.getPayResultInfo().payResultUrl.contains("payment/result?type=1&order=" + Cashier.orderSn));
        PaymentManager.getInstance().onActivityResult(1001, Activity.RESULT_OK, new Intent(), Cashier.orderSn, false, 53.98, 53.98, "0", null, "", "");
        final Intent[] next = {null};
        waitFor("order result screen", () -> (next[0] = shadowOf(Cashier.host).getNextStartedActivity()) != null);
        assertEquals(OrderSuccessActivity.class.getName(), next[0].getComponent().getClassName());
        JsonObject order = Cashier.list("orders").get(0).getAsJsonObject();
        assertEquals(1, order.get("payStatus").getAsInt());
    }
}
