package com.valvato.app.gearbest.model.account;

import static com.valvato.app.gearbest.model.account.AccountJobs.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.valvato.app.gearbest.AppTest;
import com.valvato.app.gearbest.BehindInstallCheck;
import com.valvato.app.gearbest.MainActivity;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.StandIn;
import com.valvato.app.gearbest.model.account.activity.ForgotPWDActivity;
import com.valvato.app.gearbest.model.account.activity.LoginRegActivity;
import com.valvato.app.gearbest.model.account.activity.PasswordResetActivity;
import com.valvato.app.gearbest.model.account.activity.VerifyCodeActivity;
import com.valvato.app.gearbest.support.storage.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Codes texted to a phone (the stand-in's outbox, by number): phone sign-up and password reset. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BehindInstallCheck.class)
public class PhoneTextTest extends AppTest {
    /** A US number (zone 1) that no member has. */
    private final String number = "555" + System.nanoTime() % 10000000;

    /** The code of the last text to the number. */
    private String texted() throws Exception {
        String text = String.valueOf(StandIn.outbox().get("1-" + number));
        return text.substring(text.length() - 6);
    }

    /** The account tab, once the start has loaded the site's settings (the countries the shop texts to). */
    private static MainActivity accountTab() {
        MainActivity main = AccountJobs.accountTab();
        waitFor("the site's settings", () -> !AppPrefs.getStringPrefWithDefault(main, "prefs_sms_config", "").isEmpty());
        waitFor("the home's country list", () -> AppPrefs.getCountryList(main) != null);
        return main;
    }

    /** The sign-in screen opened from the account tab, switched to phone sign-in. */
    private static LoginRegActivity phoneSignIn() {
        MainActivity main = accountTab();
        tap(main, R.id.tv_sign_in);
        LoginRegActivity login = next(main, LoginRegActivity.class);
        tap(login, R.id.tv_change_login_type);
        waitShown(login, "+ 1");
        return login;
    }

    /** The register tab's phone form sends the number and a password: the code screen opens and takes the code. */
    private void signUp(LoginRegActivity reg, boolean rightCode) throws Exception {
        waitShown(reg, "+ 1");
        ((EditText) reg.findViewById(R.id.et_phone_number)).setText(number);
        ((EditText) reg.findViewById(R.id.et_reg_password)).setText(Member.PASSWORD);
        tap(reg, R.id.btn_reg);
        VerifyCodeActivity verify = next(reg, VerifyCodeActivity.class);
        String code = texted();
        ((EditText) verify.findViewById(R.id.et_phone_code)).setText(rightCode ? code : String.format("%06d", (Integer.parseInt(code) + 1) % 1000000));
        tap(verify, R.id.btn_submit_code);
        AccountJobs.back(reg, verify);
    }

    @Test
    public void phoneSignUpWithTheTextedCodeSignsIn() throws Exception {
        LoginRegActivity reg = AccountJobs.open(LoginRegActivity.class, LoginRegActivity.getStartIntent(accountTab(), "1", true));
        signUp(reg, true);
        waitFor("signed up", () -> reg.isFinishing());
        assertEquals(reg.getString(R.string.login_succeed), Member.toast());
        assertTrue(AppPrefs.isLoggedIn(Member.app()));
        // the member is known by zone and number
        assertEquals(0, new Member().call("user/multi-login", "accountValue", "1-" + number, "passWord", Member.PASSWORD).getInt("status"));
    }

    @Test
    public void wrongCodeGetsTheShopsMessage() throws Exception {
        LoginRegActivity reg = AccountJobs.open(LoginRegActivity.class, LoginRegActivity.getStartIntent(accountTab(), "1", true));
        signUp(reg, false);
        waitFor("refused", () -> Member.toast().equals("The verification code is wrong"));
        assertFalse(reg.isFinishing());
        assertFalse(AppPrefs.isLoggedIn(Member.app()));
    }

    /** From the phone sign-in: the code texted to the member's number opens the reset; the new password signs in. */
    @Test
    public void phonePasswordIsResetWithTheTextedCode() throws Exception {
        Member m = new Member();
        m.call("send-sms", "phone", "1-" + number, "type", "1");
        m.call("user/multi-register", "accountValue", "1-" + number, "verificationCode", texted(), "password", Member.PASSWORD);
        LoginRegActivity login = phoneSignIn();
        ((EditText) login.findViewById(R.id.et_phone_number)).setText(number);
        tap(login, R.id.tv_forget_pwd);
        ForgotPWDActivity forgot = next(login, ForgotPWDActivity.class);
        tap(forgot, R.id.forgot_password_button);
        VerifyCodeActivity verify = next(forgot, VerifyCodeActivity.class);
        ((EditText) verify.findViewById(R.id.et_phone_code)).setText(texted());
        tap(verify, R.id.btn_submit_code);
        PasswordResetActivity reset = next(verify, PasswordResetActivity.class);
        ((EditText) reset.findViewById(R.id.et_phone_pwd)).setText("another456");
        tap(reset, R.id.btn_submit_code);
        // the main screen open below takes the start: its tabs show their pages
        MainActivity back = next(reset, MainActivity.class);
        tap(back, R.id.action_menu_home);
        waitShown(back, back.getString(R.string.flash_deals));
        assertEquals(10070002, m.call("user/multi-login", "accountValue", "1-" + number, "passWord", Member.PASSWORD).getInt("status"));
        assertEquals(0, m.call("user/multi-login", "accountValue", "1-" + number, "passWord", "another456").getInt("status"));
    }

    /** The reset's phone form: a single digit padded with spaces is no phone number. */
    @Test
    public void paddedSingleDigitIsNotAPhoneNumber() throws Exception {
        LoginRegActivity login = phoneSignIn();
        tap(login, R.id.tv_forget_pwd);
        ForgotPWDActivity forgot = next(login, ForgotPWDActivity.class);
        waitShown(forgot, "+ 1");
        ((EditText) forgot.findViewById(R.id.et_phone_number)).setText("  5  ");
        tap(forgot, R.id.forgot_password_button);
        waitShown(forgot, forgot.getString(R.string.txt_phone_number_error));
    }
}
