package com.valvato.hqpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.valvato.app.gearbest.AppTest;
import com.valvato.app.gearbest.BehindInstallCheck;
import com.valvato.app.gearbest.model.community.Community;
import com.valvato.hqpay.ui.HQPayGCActivity;
import com.valvato.hqpay.ui.HQPayMainActivity;
import com.valvato.hqpay.widget.HQPayInputView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The wallet on the main screen: its balance pays part of the order once its password checks out. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BehindInstallCheck.class)
public class WalletTest extends AppTest {

    private static HQPayMainActivity withWallet(String balance) throws Exception {
        Cashier.order("US", "53.98");
        JsonObject wallet = new JsonObject();
        wallet.addProperty("balance", new java.math.BigDecimal(balance));
        wallet.addProperty("password", "secret1");
        Community.account(Cashier.email, "wallet", wallet.toString());
        HQPayMainActivity main = Cashier.open();
        waitShown(main, "$" + balance);
        return main;
    }

    private static void pay(HQPayMainActivity main, String password) {
        ((HQPayInputView) main.findViewById(R.id.input_password)).setInputText(password);
        tap(main.findViewById(R.id.btn_pay_now));
    }

    /** 53.98 less 20.00 from the wallet less PayPal's 2.00 leaves 31.98; a wrong password counts down the tries. */
    @Test
    public void walletPaysPartOnceThePasswordIsRight() throws Exception {
        HQPayMainActivity main = withWallet("20.00");
        Cashier.tapRow(main, "Pay with your PayPal account");
        tap(main.findViewById(R.id.rb_wallet));
        waitFor("wallet part taken off", () -> Cashier.text(main, R.id.btn_pay_now).equals("Pay now $31.98"));
        pay(main, "");
        assertEquals("Wallet password", Cashier.text(main, R.id.tv_password_error));
        pay(main, "guess");
        waitShown(main, "Wrong password: 4 attempts left");
        pay(main, "secret1");
        waitShown(main, "The payment was declined. Nothing was charged.");
        JsonObject attempt = Cashier.list("payments").get(0).getAsJsonObject();
        assertEquals("PAYPAL", attempt.get("channelCode").getAsString());
        assertTrue(attempt.get("isUseWallet").getAsBoolean());
        assertEquals(20.0, attempt.get("walletAmount").getAsDouble(), 0.001);
        assertEquals(0, Cashier.user().getAsJsonObject("wallet").get("failures").getAsInt());
    }

    /** Five wrong passwords lock the wallet; the right one is then refused too. */
    @Test
    public void fiveWrongPasswordsLockTheWallet() throws Exception {
        HQPayMainActivity main = withWallet("80.00");
        tap(main.findViewById(R.id.rb_wallet));
        for (int left = 4; left > 0; left--) {
            pay(main, "guess" + left);
            String expected = "Wrong password: " + left + " attempts left";
            waitFor(expected, () -> Cashier.text(main, R.id.tv_password_error).equals(expected));
        }
        pay(main, "guess");
        waitFor("locked", () -> Cashier.text(main, R.id.tv_password_error).equals("Too many wrong passwords: your wallet is locked for one day."));
        pay(main, "secret1");
        waitFor("still locked", () -> Cashier.text(main, R.id.tv_password_error).equals("Too many wrong passwords: your wallet is locked for one day.")
                && Cashier.user().getAsJsonObject("wallet").get("failures").getAsInt() == 5);
        assertEquals(0, Cashier.list("payments").size());
    }

    /** A wallet ticked over the chosen card and unticked again gives the card back: pay now opens its form and sends nothing. */
    @Test
    public void untickingAWholeOrderWalletGivesTheCardBackItsForm() throws Exception {
        HQPayMainActivity main = withWallet("60.00");
        tap(((androidx.recyclerview.widget.RecyclerView) main.findViewById(R.id.lv_payment_method)).getChildAt(0)); // the card's row
        waitFor("the card chosen", () -> Cashier.text(main, R.id.btn_pay_now).equals("Continue"));
        tap(main.findViewById(R.id.rb_wallet));
        waitFor("wallet pays all", () -> Cashier.text(main, R.id.btn_pay_now).startsWith("Pay now"));
        tap(main.findViewById(R.id.rb_wallet));
        tap(main.findViewById(R.id.btn_pay_now));
        GatewayScreens.next(main, HQPayGCActivity.class);
        assertEquals(0, Cashier.list("payments").size());
    }
}
