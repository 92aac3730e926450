package com.valvato.hqpay;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.valvato.app.gearbest.AppTest;
import com.valvato.app.gearbest.BehindInstallCheck;
import com.valvato.hqpay.ui.HQPayMainActivity;
import com.valvato.hqpay.ui.HQPayWpQiwiActivity;
import com.valvato.hqpay.widget.HQPayInputView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A local method's required field: QIWI needs the wallet's phone number, in digits. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BehindInstallCheck.class)
public class QiwiTest extends AppTest {

    @Test
    public void phoneNumberIsRequiredAndDigitsOnly() throws Exception {
        Cashier.order("RU", "25.00");
        HQPayMainActivity main = Cashier.open();
        Cashier.tapRow(main, "Pay with your QIWI wallet");
        tap(main.findViewById(R.id.btn_pay_now));
        HQPayWpQiwiActivity qiwi = Cashier.next(main, HQPayWpQiwiActivity.class);
        HQPayInputView phone = qiwi.findViewById(R.id.hqpay_input_document_number);
        TextView error = phone.findViewById(R.id.input_error_msg_tv);
        tap(qiwi.findViewById(R.id.btn_pay_now));
        assertEquals("Please enter the phone number.", String.valueOf(error.getText()));
        phone.setInputText("912-345");
        tap(qiwi.findViewById(R.id.btn_pay_now));
        assertEquals("Please enter digits only.", String.valueOf(error.getText()));
        assertEquals(0, Cashier.list("payments").size());
        phone.setInputText("9123456789");
        tap(qiwi.findViewById(R.id.btn_pay_now));
        GatewayScreens.choose("RUB RUB");
        tap(qiwi.findViewById(R.id.btn_pay_now));
        waitShown(qiwi, "The payment was declined. Nothing was charged.");
        assertEquals("+79123456789", Cashier.list("payments").get(0).getAsJsonObject().get("qiwiTel").getAsString());
    }
}
