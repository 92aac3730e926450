package com.valvato.app.gearbest.model.account;

import static com.valvato.app.gearbest.model.account.AccountJobs.next;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.valvato.app.gearbest.AppTest;
import com.valvato.app.gearbest.BehindInstallCheck;
import com.valvato.app.gearbest.MainActivity;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.StandIn;
import com.valvato.app.gearbest.model.account.activity.AddAddressActivity;
import com.valvato.app.gearbest.model.account.activity.ChoosePhoneZoneActivity;
import com.valvato.app.gearbest.model.account.activity.ForgotPWDActivity;
import com.valvato.app.gearbest.model.account.activity.LoginRegActivity;
import com.valvato.app.gearbest.model.account.activity.PersonDataSettingActivity;
import com.valvato.app.gearbest.model.account.activity.SelectionAddressActivity;
import com.valvato.app.gearbest.model.account.activity.ZipCodeActivity;
import com.valvato.app.gearbest.support.storage.AppPrefs;
import com.valvato.app.gearbest.support.widget.ClearEditTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;

/** The post code and phone zone pickers hand their choice back to the form that opened them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BehindInstallCheck.class)
public class PickersTest extends AppTest {
    /** Austin, Texas has three post codes at the stand-in: the one picked goes into the form. */
    @Test
    public void pickedPostCodeGoesIntoTheForm() throws Exception {
        AccountJobs.signedIn();
        PersonDataSettingActivity profile = AccountJobs.open(PersonDataSettingActivity.class,
                PersonDataSettingActivity.getStartIntent(RuntimeEnvironment.getApplication()));
        tap(profile, R.id.shipping_address_container);
        SelectionAddressActivity book = next(profile, SelectionAddressActivity.class);
        tap(book, R.id.footer_add_address_bt);
        AddAddressActivity form = next(book, AddAddressActivity.class);
        ClearEditTextView province = form.findViewById(R.id.et_province);
        ClearEditTextView city = form.findViewById(R.id.et_city);
        ClearEditTextView postCode = form.findViewById(R.id.et_postal_code);
        province.getInputEdit().setText("Texas");
        city.getInputEdit().requestFocus();
        city.getInputEdit().setText("Austin");
        postCode.getInputEdit().requestFocus();
        View choose = postCode.findViewById(R.id.iv_close);
        waitFor("the post codes to choose from", () -> layOut(form) != null && onScreen(choose));
        tap(form, choose);
        ZipCodeActivity codes = next(form, ZipCodeActivity.class);
        tap(codes, waitShown(codes, "78702"));
        waitShown(form, "78702");
    }

    /** The forgotten-password form by phone (from the sign-in screen) takes the zone picked. */
    @Test
    public void pickedPhoneZoneGoesIntoTheForm() throws Exception {
        LoginRegActivity login = signInScreen();
        tap(login, R.id.tv_forget_pwd);
        ForgotPWDActivity forgot = next(login, ForgotPWDActivity.class);
        tap(forgot, R.id.tv_change_type);
        pickZone(forgot, "49");
    }

    /** Phone sign-in (from the account tab) takes the zone picked: the member's phone is +34 only. */
    @Test
    public void pickedPhoneZoneSignsInByPhone() throws Exception {
        memberWithPhone();
        LoginRegActivity login = signInScreen();
        tap(login, R.id.tv_change_login_type);
        pickZone(login, "34");
        typePhoneAndPassword(login);
        tap(login, R.id.btn_login);
        waitFor("signed in by phone", () -> login.isFinishing());
        assertTrue(AppPrefs.isLoggedIn(Member.app()));
    }

    /**
     * Phone sign-up (the register tab's phone form, after the start has loaded the site's settings):
     * it offers the countries the shop sends codes to, and refuses a number already registered.
     */
    @Test
    public void phoneSignUpPicksATextedCountryAndRefusesANumberTaken() throws Exception {
        memberWithPhone();
        MainActivity main = AccountJobs.accountTab();
        waitFor("the site's settings", () -> !AppPrefs.getStringPrefWithDefault(main, "prefs_sms_config", "").isEmpty());
        waitFor("the home's country list", () -> AppPrefs.getCountryList(main) != null);
        LoginRegActivity reg = AccountJobs.open(LoginRegActivity.class, LoginRegActivity.getStartIntent(main, "1", true));
        waitShown(reg, "+ 1");
        pickZone(reg, "34");
        typePhoneAndPassword(reg);
        tap(reg, R.id.btn_reg);
        waitFor("refused", () -> Member.toast().equals("This phone number is already registered, please sign in"));
    }

    /** A registered member whom the shop knows by the phone +34 612345678 too. */
    @SuppressWarnings("unchecked")
    private static void memberWithPhone() throws Exception {
        Member m = Member.registered();
        Map<Object, Object> users = (Map<Object, Object>) StandIn.field(StandIn.store(), "users");
        users.put("34-612345678", users.get(m.email));
    }

    /** Types that member's phone number and password into the phone form. */
    private static void typePhoneAndPassword(Activity form) {
        ((EditText) form.findViewById(R.id.et_phone_number)).setText("612345678");
        ((EditText) form.findViewById(R.id.et_reg_password)).setText(Member.PASSWORD);
    }

    /** The sign-in screen, opened from the account tab. */
    private static LoginRegActivity signInScreen() {
        MainActivity main = AccountJobs.accountTab();
        waitFor("the home's country list", () -> AppPrefs.getCountryList(main) != null);
        tap(main, R.id.tv_sign_in);
        return next(main, LoginRegActivity.class);
    }

    /** Picks the phone zone with the code in the picker that the form's zone opens; the form shows it. */
    private static void pickZone(Activity form, String code) {
        tap(form, R.id.tv_country_zone);
        ChoosePhoneZoneActivity zones = next(form, ChoosePhoneZoneActivity.class);
        tap(zones, waitShown(zones, "+" + code));
        AccountJobs.back(form, zones);
        waitShown(form, "+ " + code);
    }
}
