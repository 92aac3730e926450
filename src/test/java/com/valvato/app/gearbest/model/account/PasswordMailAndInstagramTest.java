package com.valvato.app.gearbest.model.account;

import static com.valvato.app.gearbest.model.account.AccountJobs.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.valvato.app.gearbest.AppTest;
import com.valvato.app.gearbest.BehindInstallCheck;
import com.valvato.app.gearbest.MainActivity;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.model.account.activity.ForgotPasswordActivity;
import com.valvato.app.gearbest.model.account.activity.InstagramLoginActivity;
import com.valvato.app.gearbest.model.account.activity.LoginRegActivity;
import com.valvato.app.gearbest.model.account.activity.SentPasswodActivity;
import com.valvato.app.gearbest.support.storage.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The old forgotten-password screen (nothing in the app opens it: it begins there) mails a known
 * address and shows the server's word on an unknown one; Instagram sign-in never signs in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BehindInstallCheck.class)
public class PasswordMailAndInstagramTest extends AppTest {
    private static String toast() {
        return ShadowToast.getLatestToast() == null ? "" : String.valueOf(((TextView) ShadowToast.getLatestToast().getView()).getText());
    }

    private static ForgotPasswordActivity ask(String email) {
        ForgotPasswordActivity forgot = AccountJobs.open(ForgotPasswordActivity.class,
                ForgotPasswordActivity.getStartIntent(RuntimeEnvironment.getApplication(), "0", ""));
        ((EditText) forgot.findViewById(R.id.email_address_edittext)).setText(email);
        AccountJobs.tap(forgot, R.id.forgot_password_button);
        return forgot;
    }

    @Test
    public void knownAddressIsMailed() throws Exception {
        Member member = Member.registered();
        ForgotPasswordActivity forgot = ask(member.email);
        SentPasswodActivity sent = next(forgot, SentPasswodActivity.class);
        waitShown(sent, member.email.substring(0, member.email.indexOf('@') - 3) + "***@example.com"); // masked
        assertTrue(member.mail().startsWith("Your code to reset your password"));
    }

    @Test
    public void unknownAddressGetsTheServersWord() throws Exception {
        ForgotPasswordActivity forgot = ask("nobody" + System.nanoTime() + "@example.com");
        waitFor("the server's answer", () -> toast().equals("This e-mail is not registered"));
        assertFalse(forgot.isFinishing());
    }

    @Test
    public void instagramNeverSignsIn() throws Exception {
        MainActivity main = AccountJobs.accountTab();
        AccountJobs.tap(main, R.id.tv_sign_in);
        LoginRegActivity login = next(main, LoginRegActivity.class);
        AccountJobs.tap(login, waitShown(login, "Sign in with Instagram"));
        InstagramLoginActivity instagram = next(login, InstagramLoginActivity.class);
        AccountJobs.back(login, instagram);
        assertEquals(login.getString(R.string.txt_instagram_login_failed), toast());
        waitShown(login, "Sign In");
        assertFalse(AppPrefs.isLoggedIn(login));
    }
}
