package com.valvato.app.gearbest.model.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.valvato.app.gearbest.MainActivity;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.AppTest;
import com.valvato.app.gearbest.BehindInstallCheck;
import com.valvato.app.gearbest.model.account.activity.ActivateUserActivity;
import com.valvato.app.gearbest.model.account.activity.ForgotPWDActivity;
import com.valvato.app.gearbest.model.account.activity.LoginRegActivity;
import com.valvato.app.gearbest.model.account.activity.SelectionAddressActivity;
import com.valvato.app.gearbest.model.account.activity.SettingsActivity;
import com.valvato.app.gearbest.model.account.fragment.LoginFragment;
import com.valvato.app.gearbest.model.account.fragment.RegFragment;
import com.valvato.app.gearbest.model.home.manager.AuthManager;
import com.valvato.app.gearbest.support.storage.AppPrefs;
import com.valvato.app.gearbest.support.widget.ClearEditTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Register, log in and log out with e-mail and password, and the session's end. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BehindInstallCheck.class)
public class SignInTest extends AppTest {
    private LoginRegActivity screen;

    private View tab(Class<? extends Fragment> type) {
        screen = Robolectric.buildActivity(LoginRegActivity.class, LoginRegActivity.getStartIntent(Member.app(), "0",
                type == RegFragment.class)).setup().get();
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private void logIn(String email, String password) {
        View login = tab(LoginFragment.class);
        ((ClearEditTextView) login.findViewById(R.id.et_login_username)).getInputEdit().setText(email);
        ((EditText) login.findViewById(R.id.et_reg_password)).setText(password);
        tap(login.findViewById(R.id.btn_login));
    }

    @Test
    public void logInWithEmailAndPasswordKeepsTheSession() throws Exception {
        Member m = Member.registered();
        logIn(m.email, Member.PASSWORD);
        waitFor("signed in", () -> screen.isFinishing());
        assertTrue(AppPrefs.isLoggedIn(Member.app()));
        m.token = AuthManager.getUserToken();
        assertEquals(0, m.call("user/index").getInt("status"));
    }

    @Test
    public void wrongPasswordShowsTheShopsMessageAndFiveLeadToReset() throws Exception {
        Member m = Member.registered();
        for (int i = 0; i < 5; i++) {
            int shown = ShadowToast.shownToastCount();
            logIn(m.email, "wrong-pass1");
            waitFor("refused", () -> ShadowToast.shownToastCount() > shown && Member.toast().contains("incorrect"));
        }
        assertFalse(AppPrefs.isLoggedIn(Member.app()));
        logIn(m.email, Member.PASSWORD);
        waitFor("reset asked", () -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(ForgotPWDActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /** Neither a malformed e-mail nor a password under six characters is sent. */
    @Test
    public void emailAndPasswordChecksStopTheLogin() throws Exception {
        logIn("member@", "12345");
        View login = screen.getSupportFragmentManager().getFragments().get(0).getView();
        assertTrue(shown(screen, screen.getString(R.string.enter_email)) != null);
        TextView pwdError = login.findViewById(R.id.tv_pwd_error);
        assertEquals(screen.getString(R.string.txt_enter_at_six_letters), pwdError.getText().toString());
        assertTrue("the password error shows", onScreen(pwdError));
        waitFor("a moment", () -> true);
        assertFalse(screen.isFinishing());
    }

    /** The guest checkout's sign-in screen (the cart opens it as "visitor"): forgot password takes the e-mail typed. */
    @Test
    public void forgotPasswordFromTheGuestCheckoutTakesTheEmailTyped() throws Exception {
        Member m = Member.registered();
        // the start has loaded the site's settings and countries, so phone sign-in is offered too
        MainActivity main = AccountJobs.accountTab();
        waitFor("the site's settings", () -> !AppPrefs.getStringPrefWithDefault(main, "prefs_sms_config", "").isEmpty());
        waitFor("the home's country list", () -> AppPrefs.getCountryList(main) != null);
        screen = Robolectric.buildActivity(LoginRegActivity.class, LoginRegActivity.getStartIntent(main, "visitor")).setup().get();
        ((ClearEditTextView) screen.findViewById(R.id.et_login_username)).getInputEdit().setText(m.email);
        tap(screen, R.id.tv_forget_pwd);
        waitShown(AccountJobs.next(screen, ForgotPWDActivity.class), m.email);
    }

    @Test
    public void registerSignsInAndAsksToActivate() throws Exception {
        View reg = tab(RegFragment.class);
        String email = "new" + System.nanoTime() + "@example.com";
        ((ClearEditTextView) reg.findViewById(R.id.et_reg_username)).getInputEdit().setText(email);
        ((EditText) reg.findViewById(R.id.et_reg_password)).setText("secret123");
        tap(reg.findViewById(R.id.btn_reg));
        waitFor("signed up", () -> screen.isFinishing());
        assertTrue(AppPrefs.isLoggedIn(Member.app()));
        assertEquals(ActivateUserActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /** The app refuses a weak password itself; the shop refuses an e-mail already registered. */
    @Test
    public void registerRefusesWeakPasswordAndTakenEmail() throws Exception {
        Member m = Member.registered();
        View reg = tab(RegFragment.class);
        ((ClearEditTextView) reg.findViewById(R.id.et_reg_username)).getInputEdit().setText(m.email);
        ((EditText) reg.findViewById(R.id.et_reg_password)).setText("secretpass");
        tap(reg.findViewById(R.id.btn_reg));
        TextView pwdError = reg.findViewById(R.id.tv_pwd_error);
        assertEquals(screen.getString(R.string.txt_password_error_tips), pwdError.getText().toString());
        layOut(screen);
        assertTrue("the password error shows", onScreen(pwdError));
        ((EditText) reg.findViewById(R.id.et_reg_password)).setText("secret123");
        ShadowLooper.idleMainLooper(); // the button takes one tap at a time
        tap(reg.findViewById(R.id.btn_reg));
        waitFor("refused", () -> Member.toast().contains("already registered"));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void logOutInSettingsEndsTheSession() throws Exception {
        Member m = Member.signedIn();
        MainActivity main = AccountJobs.accountTab();
        // the session the app holds once the main screen has refreshed it
        waitFor("session refreshed", () -> !m.token.equals(AuthManager.getUserToken()));
        m.token = AuthManager.getUserToken();
        tap(main, R.id.account_setting_iv);
        SettingsActivity settings = AccountJobs.next(main, SettingsActivity.class);
        tap(settings.findViewById(R.id.tv_sign_out));
        Member.confirm();
        assertFalse(AppPrefs.isLoggedIn(Member.app()));
        waitFor("session ended", () -> {
            try {
                return m.call("user/index").getInt("status") != 0;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // the main screen open below takes the start: its tabs show their pages
        MainActivity back = AccountJobs.next(settings, MainActivity.class);
        tap(back, R.id.action_menu_home);
        waitShown(back, back.getString(R.string.flash_deals));
    }

    /** A session the shop no longer knows signs the app out at its next call and opens the login screen. */
    @Test
    public void endedSessionSignsTheAppOut() throws Exception {
        Member m = Member.signedIn();
        m.call("user/logout");
        Robolectric.buildActivity(MainActivity.class).setup();
        // the address book, over the main screen, asks the shop for the member's addresses as it opens
        Robolectric.buildActivity(SelectionAddressActivity.class, SelectionAddressActivity.getStartIntent(Member.app(), "", false, 0, "")).setup();
        waitFor("signed out", () -> !AppPrefs.isLoggedIn(Member.app()));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (next != null && !LoginRegActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertTrue("the login screen opens", next != null);
    }
}
