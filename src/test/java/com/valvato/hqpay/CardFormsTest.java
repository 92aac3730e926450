package com.valvato.hqpay;

import static com.valvato.hqpay.GatewayScreens.DECLINED;
import static com.valvato.hqpay.GatewayScreens.choose;
import static com.valvato.hqpay.GatewayScreens.error;
import static com.valvato.hqpay.GatewayScreens.fetch;
import static com.valvato.hqpay.GatewayScreens.find;
import static com.valvato.hqpay.GatewayScreens.handedBack;
import static com.valvato.hqpay.GatewayScreens.input;
import static com.valvato.hqpay.GatewayScreens.next;
import static com.valvato.hqpay.GatewayScreens.payWith;
import static com.valvato.hqpay.GatewayScreens.payments;
import static com.valvato.hqpay.GatewayScreens.returnTo;
import static com.valvato.hqpay.GatewayScreens.shows;
import static com.valvato.hqpay.GatewayScreens.web;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.valvato.app.gearbest.AppTest;
import com.valvato.app.gearbest.BehindInstallCheck;
import com.valvato.hqpay.model.LocalInterface;
import com.valvato.hqpay.ui.HQPayAWXRunActivity;
import com.valvato.hqpay.ui.HQPayAdnBebcActivity;
import com.valvato.hqpay.ui.HQPayGCActivity;
import com.valvato.hqpay.ui.HQPayMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;

/** The card forms past the plain card: installments, Bancontact, and a card checked on a 3-D Secure page. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BehindInstallCheck.class)
public class CardFormsTest extends AppTest {
    private static final String YEAR = String.valueOf(Calendar.getInstance().get(Calendar.YEAR) + 2);

    private static void card(Activity form, String number) {
        input(form, R.id.hqpay_input_card_id).setInputText(number);
        input(form, R.id.hqpay_input_card_date_month).setInputText("12");
        input(form, R.id.hqpay_input_card_date_year).setInputText(YEAR);
        input(form, R.id.hqpay_input_security_code).setInputText("123");
    }

    /** A card in installments needs the buyer's CPF; the first term is chosen for the buyer. */
    @Test
    public void cardInInstallmentsNeedsTheCpf() throws Exception {
        HQPayMainActivity main = GatewayScreens.open("BR", "30.00");
        payWith(main, "Up to 12 installments");
        HQPayGCActivity card = next(main, HQPayGCActivity.class);
        card(card, "4111111111111111");
        shows(card, "1x$30.00");
        scrollAndTap(card.payButton);
        assertEquals("Please enter the CPF.", error(card, R.id.hqpay_input_cpf));
        assertEquals(0, payments().size());
        card.cpfInput.setInputText("52998224725");
        scrollAndTap(card.payButton);
        choose("BRL R$");
        scrollAndTap(card.payButton);
        shows(card, DECLINED);
        JsonObject sent = payments().get(0).getAsJsonObject();
        assertEquals("ebanxinstalment-1", sent.get("ebanxInstallmentId").getAsString());
        assertEquals("52998224725", sent.get("ebanxCpf").getAsString());
    }

    /** A Bancontact card needs its holder's name. */
    @Test
    public void bancontactCardNeedsTheHolder() throws Exception {
        HQPayMainActivity main = GatewayScreens.open("BE", "30.00");
        payWith(main, "Pay with your Bancontact card");
        HQPayAdnBebcActivity card = next(main, HQPayAdnBebcActivity.class);
        card(card, "6703444444444449");
        input(card, R.id.hqpay_input_card_holder).setInputText("");
        scrollAndTap(card.findViewById(R.id.credit_card_price_btn));
        assertEquals("Please enter the cardholder name.", error(card, R.id.hqpay_input_card_holder));
        assertEquals(0, payments().size());
        input(card, R.id.hqpay_input_card_holder).setInputText("Ann Lee");
        scrollAndTap(card.findViewById(R.id.credit_card_price_btn));
        choose("EUR €");
        scrollAndTap(card.findViewById(R.id.credit_card_price_btn));
        shows(card, DECLINED);
        assertEquals("ADN_BEBC", payments().get(0).getAsJsonObject().get("channelCode").getAsString());
    }

    /** A JCB card is checked on Airwallex's 3-D Secure page, which reports back that the card was not verified. */
    @Test
    public void threeDSecurePageEndsOnTheResultPage() throws Exception {
        HQPayMainActivity main = GatewayScreens.open("US", "30.00");
        tap(main.findViewById(R.id.btn_pay_now)); // the card is the method chosen first
        HQPayGCActivity card = next(main, HQPayGCActivity.class);
        card(card, "3530111333300000");
        scrollAndTap(card.payButton);
        HQPayAWXRunActivity threeDs = next(card, HQPayAWXRunActivity.class);
        String form = web(threeDs).getLastLoadDataWithBaseURL().data;
        String page = fetch(find(form, "action=\"([^\"]+)\""), "JWT=" + find(form, "name=\"JWT\" value=\"([^\"]*)\"") + "&MD=pa");
        ((LocalInterface) web(threeDs).getJavascriptInterface("local_obj"))
                .onDateReturned(com.google.gson.JsonParser.parseString(find(page, "onDateReturned\\((\".*\")\\);")).getAsString());
        returnTo(card, threeDs);
        returnTo(main, card);
        handedBack(main);
    }
}
