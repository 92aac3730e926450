package com.valvato.hqpay;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.valvato.app.gearbest.AppTest;
import com.valvato.app.gearbest.BehindInstallCheck;
import com.valvato.hqpay.ui.HQPayIdealActivity;
import com.valvato.hqpay.ui.HQPayMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** A local method: iDEAL takes euros only, so paying in dollars asks for the currency first. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BehindInstallCheck.class)
public class IdealTest extends AppTest {

    @Test
    public void bankAndCurrencyAreChosenThenTheBankDeclines() throws Exception {
        Cashier.order("NL", "40.00");
        HQPayMainActivity main = Cashier.open();
        Cashier.tapRow(main, "Pay with your Dutch bank");
        tap(main.findViewById(R.id.btn_pay_now));
        HQPayIdealActivity ideal = Cashier.next(main, HQPayIdealActivity.class);
        // the bank field opens its list once the banks have come
        waitFor("bank list", () -> {
            tap(ideal.findViewById(R.id.hqpay_input_issuing_bank).findViewById(R.id.input_text_et));
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        });
        GatewayScreens.choose("ING");
        tap(ideal.findViewById(R.id.btn_pay_now));
        GatewayScreens.choose("EUR €");
        waitFor("euro amount", () -> Cashier.text(ideal, R.id.btn_pay_now).equals("Pay now 36,80 €"));
        assertEquals(0, Cashier.list("payments").size());
        tap(ideal.findViewById(R.id.btn_pay_now));
        waitShown(ideal, "The payment was declined. Nothing was charged.");
        JsonObject attempt = Cashier.list("payments").get(0).getAsJsonObject();
        assertEquals("INGBNL2A", attempt.get("idealIssuerId").getAsString());
        assertEquals("EUR", attempt.get("currencyCode").getAsString());
    }
}
