package com.valvato.app.gearbest.model.account;

import static com.valvato.app.gearbest.model.account.AccountJobs.next;

import android.view.View;

import com.valvato.app.gearbest.AppTest;
import com.valvato.app.gearbest.BehindInstallCheck;
import com.valvato.app.gearbest.MainActivity;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.model.account.activity.AddAddressActivity;
import com.valvato.app.gearbest.model.account.activity.ChoosePhoneZoneActivity;
import com.valvato.app.gearbest.model.account.activity.ForgotPWDActivity;
import com.valvato.app.gearbest.model.account.activity.LoginRegActivity;
import com.valvato.app.gearbest.model.account.activity.PersonDataSettingActivity;
import com.valvato.app.gearbest.model.account.activity.SelectionAddressActivity;
import com.valvato.app.gearbest.model.account.activity.ZipCodeActivity;
import com.valvato.app.gearbest.support.widget.ClearEditTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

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
        AccountJobs.tap(profile, R.id.shipping_address_container);
        SelectionAddressActivity book = next(profile, SelectionAddressActivity.class);
        AccountJobs.tap(book, R.id.footer_add_address_bt);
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
        AccountJobs.tap(form, choose);
        ZipCodeActivity codes = next(form, ZipCodeActivity.class);
        AccountJobs.tap(codes, waitShown(codes, "78702"));
        waitShown(form, "78702");
    }

    /** The forgotten-password form by phone (from the sign-in screen) takes the zone picked. */
    @Test
    public void pickedPhoneZoneGoesIntoTheForm() throws Exception {
        MainActivity main = AccountJobs.accountTab();
        AccountJobs.tap(main, R.id.tv_sign_in);
        LoginRegActivity login = next(main, LoginRegActivity.class);
        AccountJobs.tap(login, R.id.tv_forget_pwd);
        ForgotPWDActivity forgot = next(login, ForgotPWDActivity.class);
        AccountJobs.tap(forgot, R.id.tv_change_type);
        AccountJobs.tap(forgot, R.id.tv_country_zone);
        ChoosePhoneZoneActivity zones = next(forgot, ChoosePhoneZoneActivity.class);
        AccountJobs.tap(zones, waitShown(zones, "+49"));
        AccountJobs.back(forgot, zones);
        waitShown(forgot, "+ 49");
    }
}
