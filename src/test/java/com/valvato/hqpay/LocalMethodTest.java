package com.valvato.hqpay;

import static com.valvato.hqpay.GatewayScreens.DECLINED;
import static com.valvato.hqpay.GatewayScreens.choose;
import static com.valvato.hqpay.GatewayScreens.error;
import static com.valvato.hqpay.GatewayScreens.input;
import static com.valvato.hqpay.GatewayScreens.next;
import static com.valvato.hqpay.GatewayScreens.payWith;
import static com.valvato.hqpay.GatewayScreens.payments;
import static com.valvato.hqpay.GatewayScreens.pick;
import static com.valvato.hqpay.GatewayScreens.shows;
import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.valvato.app.gearbest.AppTest;
import com.valvato.app.gearbest.BehindInstallCheck;
import com.valvato.hqpay.ui.HQPayBoletoActivity;
import com.valvato.hqpay.ui.HQPayEbxSvpgActivity;
import com.valvato.hqpay.ui.HQPayGCBankTransferActivity;
import com.valvato.hqpay.ui.HQPayMainActivity;
import com.valvato.hqpay.ui.HQPayPseActivity;
import com.valvato.hqpay.ui.HQPayWpKonActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Local methods whose own form the buyer fills: a field the form checks is flagged and nothing is
 * sent; the form filled, the method asks for its currency and the gateway declines (a boleto it
 * issues, to be paid later).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BehindInstallCheck.class)
public class LocalMethodTest extends AppTest {

    private static JsonObject sent() {
        return payments().get(0).getAsJsonObject();
    }

    /** Konbini takes the last name and phone from the order. */
    @Test
    public void konbiniNeedsALastName() throws Exception {
        HQPayMainActivity main = GatewayScreens.open("JP", "30.00");
        payWith(main, "Pay at a convenience store");
        HQPayWpKonActivity kon = next(main, HQPayWpKonActivity.class);
        input(kon, R.id.hqpay_input_document_name).setInputText("");
        tap(kon.payButton);
        assertEquals("Please enter the last name.", error(kon, R.id.hqpay_input_document_name));
        assertEquals(0, payments().size());
        input(kon, R.id.hqpay_input_document_name).setInputText("Lee");
        tap(kon.payButton);
        choose("JPY ¥");
        tap(kon.payButton);
        shows(kon, DECLINED);
        assertEquals("05551234567", sent().get("telephoneNumber").getAsString());
    }

    /** Boleto sends the CPF with the billing address taken from the order; the gateway issues the boleto, to pay later. */
    @Test
    public void boletoNeedsTheCpf() throws Exception {
        HQPayMainActivity main = GatewayScreens.open("BR", "30.00");
        payWith(main, "Pay at a bank or lottery shop");
        HQPayBoletoActivity boleto = next(main, HQPayBoletoActivity.class);
        scrollAndTap(boleto.payNowButton);
        assertEquals("Please enter the CPF.", error(boleto, R.id.hqpay_input_cpf));
        assertEquals(0, payments().size());
        boleto.cpfInput.setInputText("52998224725");
        scrollAndTap(boleto.payNowButton);
        choose("BRL R$");
        scrollAndTap(boleto.payNowButton);
        waitFor("the boleto handed to the shop", boleto::isFinishing);
        assertEquals("52998224725", sent().get("ebanxCpf").getAsString());
        assertEquals("Sao Paulo", sent().getAsJsonObject("billingAddress").get("state").getAsString());
    }

    /** PSE needs the buyer's bank and document. */
    @Test
    public void pseNeedsABankAndADocument() throws Exception {
        HQPayMainActivity main = GatewayScreens.open("CO", "30.00");
        payWith(main, "Pay from your Colombian bank");
        HQPayPseActivity pse = next(main, HQPayPseActivity.class);
        tap(pse.findViewById(R.id.btn_pay_now));
        assertEquals("Please choose your bank.", error(pse, R.id.hqpay_input_issuing_bank));
        assertEquals(0, payments().size());
        pick(pse, R.id.hqpay_input_issuing_bank, "Davivienda");
        pick(pse, R.id.hqpay_input_document_type, "Cédula Ciudadana");
        input(pse, R.id.hqpay_input_document_number).setInputText("1234567");
        tap(pse.findViewById(R.id.btn_pay_now));
        choose("COP COL$");
        tap(pse.findViewById(R.id.btn_pay_now));
        shows(pse, DECLINED);
        assertEquals("1051", sent().get("pseBankCode").getAsString());
        assertEquals("Cédula Ciudadana", sent().get("ebanxCpfType").getAsString());
    }

    /** Servipag needs the buyer's RUT. */
    @Test
    public void servipagNeedsTheRut() throws Exception {
        HQPayMainActivity main = GatewayScreens.open("CL", "30.00");
        payWith(main, "Pay with Servipag");
        HQPayEbxSvpgActivity svpg = next(main, HQPayEbxSvpgActivity.class);
        tap(svpg.findViewById(R.id.btn_pay_now));
        assertEquals("Please enter the document number.", error(svpg, R.id.hqpay_input_document_number));
        assertEquals(0, payments().size());
        input(svpg, R.id.hqpay_input_document_number).setInputText("12345678");
        tap(svpg.findViewById(R.id.btn_pay_now));
        choose("CLP CLP$");
        tap(svpg.findViewById(R.id.btn_pay_now));
        shows(svpg, DECLINED);
        assertEquals("12345678", sent().get("ebanxCpf").getAsString());
    }

    /** A bank transfer is paid in a currency of the bank's country, which the buyer chooses there; the order then awaits the transfer. */
    @Test
    public void bankTransferIsPaidInTheChosenCurrency() throws Exception {
        HQPayMainActivity main = GatewayScreens.open("GB", "30.00");
        payWith(main, "Pay from your bank account");
        HQPayGCBankTransferActivity transfer = next(main, HQPayGCBankTransferActivity.class);
        pick(transfer, R.id.hqpay_input_currency, "EUR");
        shows(transfer, "Pay now 27,60 €");
        tap(transfer.findViewById(R.id.btn_pay_now));
        waitFor("the transfer handed to the shop", transfer::isFinishing);
        assertEquals("EUR", sent().get("currencyCode").getAsString());
        assertEquals("GB", sent().getAsJsonObject("billingAddress").get("countryCode").getAsString());
    }
}
