package com.valvato.app.gearbest.model.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.valvato.app.gearbest.AppTest;
import com.valvato.app.gearbest.BehindInstallCheck;
import com.valvato.app.gearbest.GearbestApplication;
import com.valvato.app.gearbest.MainActivity;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.StandIn;
import com.valvato.app.gearbest.model.account.activity.ActivateUserActivity;
import com.valvato.app.gearbest.model.account.activity.AddAddressActivity;
import com.valvato.app.gearbest.model.account.activity.LoginRegActivity;
import com.valvato.app.gearbest.model.cart.Shop;
import com.valvato.app.gearbest.model.cart.activity.CreateOrderActivity;
import com.valvato.app.gearbest.model.cart.activity.OrderSuccessActivity;
import com.valvato.app.gearbest.model.community.Community;
import com.valvato.app.gearbest.support.storage.AppPrefs;
import com.valvato.app.gearbest.support.widget.ClearEditTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** Buying without an account: the sign-in screen's guest choice, the guest's address and order, and its later account. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BehindInstallCheck.class)
public class GuestCheckoutTest extends AppTest {
    /** The guest's phone: a number no other address of the stand-in holds (one that does asks to confirm). */
    private final String phone = String.valueOf(System.nanoTime() % 100_000_000L + 100_000_000L).substring(1);

    /** The stand-in's list of the kind for this app's guest (kept under the app's session). */
    private static JsonArray guests(String kind) {
        return Community.list("visitor:" + GearbestApplication.getInstance().getSession_id(), kind);
    }

    /**
     * From the app's start: the goods in the cart, the cart's Check out, the sign-in screen's guest
     * choice, the guest's address (in the site's country) with the e-mail and a phone of its own; the order page.
     */
    private CreateOrderActivity guestOrderPage(String country, String countryName, String email, String... goods) throws Exception {
        // the phone's owner lets the app know the location (else the main screen asks, at some moment)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        AppPrefs.putString(Member.app(), "prefs_country_code", country);
        AppPrefs.putString(Member.app(), "prefs_country_name", countryName);
        for (String sn : goods) {
            Shop.add(sn, 1);
        }
        MainActivity main = AccountJobs.open(MainActivity.class, null);
        tap(main.findViewById(R.id.action_menu_cart));
        waitShown(main, "Wireless Earbuds Pro");
        tap(main.findViewById(R.id.check_out_cardview));
        LoginRegActivity login = AccountJobs.next(main, LoginRegActivity.class);
        tap(waitShown(login, login.getString(R.string.txt_continue_as_guest)));
        AddAddressActivity form = AccountJobs.next(login, AddAddressActivity.class);
        waitFor("address rules", () -> form.findViewById(R.id.et_address_line2).getVisibility() == View.GONE);
        type(form, R.id.et_first_name, "Ann");
        type(form, R.id.et_last_name, "Lee");
        type(form, R.id.et_email, email);
        type(form, R.id.et_phone_number, phone);
        type(form, R.id.et_address_line1, "1 Main Street");
        type(form, R.id.et_city, "Austin");
        type(form, R.id.et_province, "Texas");
        type(form, R.id.et_postal_code, "73301");
        tap(form.findViewById(R.id.btn_submit));
        waitFor("address saved", form::isFinishing);
        AccountJobs.back(login, form);
        waitFor("guest signed in", login::isFinishing);
        AccountJobs.back(main, login);
        return AccountJobs.next(main, CreateOrderActivity.class);
    }

    /** The cart's Check out offers the guest choice; the guest gives an address and the order is placed for it. */
    @Test
    public void guestChecksOutFromTheCartWithAnAddress() throws Exception {
        CreateOrderActivity page = guestOrderPage("US", "United States", "ann" + System.nanoTime() + "@example.com", "100004", "100006");
        Shop.waitForTotal(page, "92.97"); // both goods: 49.99 and 35.00, each with its warehouse's 3.99 shipping
        tap(page.findViewById(R.id.place_order_button));
        waitFor("order stored", () -> guests("orders").size() == 1);
        Intent[] next = {null};
        waitFor("payment screen", () -> (next[0] = shadowOf(page).getNextStartedActivity()) != null);
        assertTrue(next[0].getComponent().getClassName().startsWith("com.valvato.hqpay."));
        assertEquals("Ann", guests("addresses").get(0).getAsJsonObject().get("firstName").getAsString());
    }

    /**
     * A guest whose order is placed (cash on delivery: done at once) is offered an account; the
     * address's e-mail is a member's, which the screen says; with another e-mail and a password
     * the guest becomes a member who keeps the order.
     */
    @Test
    public void guestBecomesAMemberAfterTheOrder() throws Exception {
        Member taken = Member.registered();
        CreateOrderActivity page = guestOrderPage("GB", "United Kingdom", taken.email, "100004");
        Shop.waitForTotal(page, "53.98"); // the shop's answer for the order: 49.99 and 3.99 shipping
        scrollAndTap(page.findViewById(R.id.rbt_cod));
        Shop.waitForTotal(page, "56.48"); // 49.99 and 3.99 shipping, with cash on delivery's 2.50
        tap(page.findViewById(R.id.place_order_button));
        waitFor("the code dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_resend) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        tap(dialog.findViewById(R.id.tv_resend));
        String[] text = {null};
        waitFor("the code texted", () -> (text[0] = texted(phone)) != null);
        ((EditText) dialog.findViewById(R.id.et_code)).setText(text[0].substring(text[0].length() - 6));
        tap(dialog.findViewById(R.id.save_btn));
        OrderSuccessActivity done = AccountJobs.next(page, OrderSuccessActivity.class);
        waitShown(done, "Please check this email address");
        String email = "guest" + System.nanoTime() + "@example.com";
        type(done, R.id.email_input_view, email);
        type(done, R.id.password_input_view, Member.PASSWORD);
        type(done, R.id.confirm_password_input_view, Member.PASSWORD);
        tap(done.findViewById(R.id.visitor_save_btn));
        ActivateUserActivity activate = AccountJobs.next(done, ActivateUserActivity.class);
        waitShown(activate, email);
        assertTrue(Community.list(email, "orders").toString().contains("\"billingMode\":1")); // the guest's order, cash on delivery
    }

    /** The outbox's text to the phone (the form sends it with its country's code). */
    private static String texted(String phone) {
        for (Map.Entry<?, ?> e : StandIn.outbox().entrySet()) {
            if (String.valueOf(e.getKey()).endsWith(phone)) {
                return String.valueOf(e.getValue());
            }
        }
        return null;
    }

    private static void type(Activity form, int id, String text) {
        ((ClearEditTextView) form.findViewById(id)).getInputEdit().setText(text);
    }
}
