package com.valvato.hqpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valvato.app.gearbest.AppTest;
import com.valvato.app.gearbest.BehindInstallCheck;
import com.valvato.app.gearbest.model.community.Community;
import com.valvato.hqpay.ui.HQPayGCActivity;
import com.valvato.hqpay.ui.HQPayMainActivity;
import com.valvato.hqpay.ui.HQPayRunActivity;
import com.valvato.hqpay.widget.HQPayInputView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

/** The card form reached from the main screen: card type, the form's rules, and the card sent encrypted. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BehindInstallCheck.class)
public class CardFormTest extends AppTest {

    private static HQPayGCActivity cardForm() throws Exception {
        return cardForm(null);
    }

    /** The card form, the buyer's account holding these saved cards (as JSON) unless null. */
    private static HQPayGCActivity cardForm(String savedCards) throws Exception {
        Cashier.order("US", "53.98");
        if (savedCards != null) {
            Community.account(Cashier.email, "cards", savedCards);
        }
        HQPayMainActivity main = Cashier.open();
        tap(main.findViewById(R.id.btn_pay_now));
        return Cashier.next(main, HQPayGCActivity.class);
    }

    /** The card form's list of the saved cards (as JSON), opened. */
    private static ListView savedCardList(String savedCards) throws Exception {
        cardForm(savedCards).toggleCardTokenPopup();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv);
    }

    /** Taps the shown confirm dialog's OK, laid out and found by its text as a user sees it, with no wait before it. */
    private static void confirmAtOnce() {
        Button ok = ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE);
        assertNotNull("the confirm dialog's OK on the screen", shownIn(ok.getRootView(), String.valueOf(ok.getText())));
        ok.performClick();
    }

    private static String error(HQPayInputView input) {
        TextView error = input.findViewById(R.id.input_error_msg_tv);
        return error.getVisibility() == View.VISIBLE ? String.valueOf(error.getText()) : "";
    }

    /** What this order's payment screens reported to the payment service (web/info), as text. */
    private static String reports() {
        StringBuilder out = new StringBuilder();
        for (JsonElement report : Community.list("hqpay", "reports")) {
            out.append(report.toString().contains(Cashier.orderSn) ? report : "");
        }
        return out.toString();
    }

    @Test
    public void cardIsSentEncryptedAndTheGatewayDeclines() throws Exception {
        HQPayGCActivity card = cardForm();
        assertEquals("Ann Lee", card.cardHolderInput.getInputText());
        card.cardNumberInput.setInputText("4111111111111111");
        assertEquals("4111 1111 1111 1111", card.cardNumberInput.getInputText());
        assertEquals("VISA_CREDIT", card.cardTypeCode);
        card.cardMonthInput.setInputText("12");
        card.cardYearInput.setInputText(String.valueOf(Calendar.getInstance().get(Calendar.YEAR) + 2));
        card.securityCodeInput.setInputText("123");
        scrollAndTap(card.payButton);
        waitShown(card, "The payment was declined. Nothing was charged.");
        JsonObject attempt = Cashier.list("payments").get(0).getAsJsonObject();
        assertEquals("CREDITCARD", attempt.get("channelCode").getAsString());
        assertEquals("VISA_CREDIT", attempt.get("cardType").getAsString());
        String rsa = attempt.get("creditCardRsaStr").getAsString();
        assertTrue("RSA-1024 block as hex: " + rsa, rsa.matches("[0-9A-F]{256}"));
        assertEquals("256", attempt.get("rsaLength").getAsString());
        assertFalse("no plain card number is sent", attempt.toString().contains("4111111111111111"));
    }

    /** A saved card is offered on the card form and can be deleted there, and at the payment service. */
    @Test
    public void savedCardIsDeleted() throws Exception {
        ListView saved = savedCardList("[{tokenisation: 'tok-1', cardType: 'VISA_CREDIT', cardBin: '411111',"
                + " cardSummary: '1111', cardStatus: 0}]");
        waitFor("the saved card listed", () -> saved.getChildCount() > 0);
        View row = saved.getChildAt(0);
        assertEquals("411111******1111", String.valueOf(((TextView) row.findViewById(R.id.tv_card_num)).getText()));
        tap(row.findViewById(R.id.iv_clear));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        tap(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor("card deleted", () -> saved.getAdapter().getCount() == 0);
        assertEquals(0, Cashier.user().getAsJsonArray("cards").size());
    }

    /** Two saved cards confirmed for deletion before the first reply is handled both go, each by its own reply. */
    @Test
    public void twoSavedCardsDeletedBeforeAnyReplyBothGo() throws Exception {
        ListView saved = savedCardList("[{tokenisation: 'tok-1', cardType: 'VISA_CREDIT', cardBin: '411111', cardSummary: '1111', cardStatus: 0},"
                + " {tokenisation: 'tok-2', cardType: 'MASTERCARD_CREDIT', cardBin: '555555', cardSummary: '4444', cardStatus: 0}]");
        waitFor("both saved cards listed", () -> saved.getChildCount() == 2);
        View second = saved.getChildAt(1).findViewById(R.id.iv_clear);
        tap(saved.getChildAt(0).findViewById(R.id.iv_clear));
        confirmAtOnce();
        shadowOf(Looper.getMainLooper()).idle(); // the first delete is sent
        Thread.sleep(500); // its reply comes back, not yet handled, as the second card's delete is tapped
        assertTrue("the second card's delete on the screen", onScreen(second));
        second.performClick();
        confirmAtOnce();
        waitFor("both cards deleted", () -> saved.getAdapter().getCount() == 0);
        assertEquals(0, Cashier.user().getAsJsonArray("cards").size());
    }

    /** A card its issuer checks with 3-D Secure goes to the issuer's page, with the payment's reference. */
    @Test
    public void threeDSecureCardIsHandedToTheIssuerPage() throws Exception {
        HQPayGCActivity card = cardForm();
        card.cardNumberInput.setInputText("5555555555554444");
        assertEquals("MASTERCARD_CREDIT", card.cardTypeCode);
        card.cardMonthInput.setInputText("12");
        card.cardYearInput.setInputText(String.valueOf(Calendar.getInstance().get(Calendar.YEAR) + 2));
        card.securityCodeInput.setInputText("123");
        scrollAndTap(card.payButton);
        final Intent[] next = {null};
        waitFor("issuer page", () -> (next[0] = shadowOf(card).getNextStartedActivity()) != null);
        assertEquals(HQPayRunActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(next[0].getStringExtra("redirectUrl").endsWith("/3ds/acs"));
        assertTrue(next[0].getBooleanExtra("handle_3ds1", false));
        assertEquals(Cashier.list("payments").get(0).getAsJsonObject().get("threeDs").getAsString(), "requested");
    }

    /** Every card field is checked at once; a form with faults sends nothing. */
    @Test
    public void faultyCardFieldsAreFlaggedAndNothingIsSent() throws Exception {
        HQPayGCActivity card = cardForm();
        card.cardHolderInput.setInputText("");
        card.cardNumberInput.setInputText("4111111111111112");
        card.cardMonthInput.setInputText("01");
        card.cardYearInput.setInputText(String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 1));
        card.securityCodeInput.setInputText("12");
        scrollAndTap(card.payButton);
        assertEquals("Please enter the cardholder name.", error(card.cardHolderInput));
        assertEquals("This card number is not valid.", error(card.cardNumberInput));
        assertEquals("The expiry date has passed.", String.valueOf(card.expiryErrorText.getText()));
        assertEquals("The security code has 3 digits.", error(card.securityCodeInput));
        waitFor("the faults reported", () -> reports().contains("cardNumber") && reports().contains("security_code"));
        assertFalse("the typed card number is not reported", reports().contains("1111 1112"));
        assertFalse("the typed security code is not reported", reports().contains("\\\"value\\\":\\\"12\\\""));
        card.cardNumberInput.setInputText("4111 11");
        scrollAndTap(card.payButton);
        assertEquals("A card number has 12 to 20 digits.", error(card.cardNumberInput));
        assertEquals(0, Cashier.list("payments").size());
    }

    /** An American Express card needs a 4-digit code. */
    @Test
    public void amexNeedsAFourDigitCode() throws Exception {
        HQPayGCActivity card = cardForm();
        card.cardNumberInput.setInputText("378282246310005");
        assertEquals("AMERICAN_EXPRESS", card.cardTypeCode);
        card.securityCodeInput.setInputText("123");
        scrollAndTap(card.payButton);
        assertEquals("The security code has 4 digits.", error(card.securityCodeInput));
    }
}
