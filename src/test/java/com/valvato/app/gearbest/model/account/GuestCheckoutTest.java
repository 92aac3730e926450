package com.valvato.app.gearbest.model.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.JsonArray;
import com.valvato.app.gearbest.AppTest;
import com.valvato.app.gearbest.BehindInstallCheck;
import com.valvato.app.gearbest.GearbestApplication;
import com.valvato.app.gearbest.MainActivity;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.model.account.activity.AddAddressActivity;
import com.valvato.app.gearbest.model.account.activity.LoginRegActivity;
import com.valvato.app.gearbest.model.cart.Shop;
import com.valvato.app.gearbest.model.cart.activity.CreateOrderActivity;
import com.valvato.app.gearbest.model.community.Community;
import com.valvato.app.gearbest.support.storage.AppPrefs;
import com.valvato.app.gearbest.support.widget.ClearEditTextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Buying without an account: the sign-in screen's guest choice, the guest's address and order, and its later account. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BehindInstallCheck.class)
public class GuestCheckoutTest extends AppTest {

    @After
    public void closeScreens() {
        AccountJobs.restart();
    }

    /** The stand-in's list of the kind for this app's guest (kept under the app's session). */
    private static JsonArray guests(String kind) {
        return Community.list("visitor:" + GearbestApplication.getInstance().getSession_id(), kind);
    }

    /** The cart's Check out offers the guest choice; the guest gives an address and the order is placed for it. */
    @Test
    public void guestChecksOutFromTheCartWithAnAddress() throws Exception {
        AppPrefs.putString(Member.app(), "prefs_country_code", "US");
        AppPrefs.putString(Member.app(), "prefs_country_name", "United States");
        Shop.add("100004", 1);
        MainActivity main = AccountJobs.open(MainActivity.class, null);
        tap(main.findViewById(R.id.action_menu_cart));
        waitShown(main, "Wireless Earbuds Pro");
        tap(main.findViewById(R.id.check_out_cardview));
        LoginRegActivity login = AccountJobs.next(main, LoginRegActivity.class);
        tap(waitShown(login, login.getString(R.string.txt_continue_as_guest)));
        AddAddressActivity form = AccountJobs.next(login, AddAddressActivity.class);
        waitFor("address rules", () -> form.findViewById(R.id.et_address_line2).getVisibility() == android.view.View.GONE);
        type(form, R.id.et_first_name, "Ann");
        type(form, R.id.et_last_name, "Lee");
        type(form, R.id.et_email, "ann" + System.nanoTime() + "@example.com");
        type(form, R.id.et_phone_number, "5551234");
        type(form, R.id.et_address_line1, "1 Main Street");
        type(form, R.id.et_city, "Austin");
        type(form, R.id.et_province, "Texas");
        type(form, R.id.et_postal_code, "73301");
        tap(form.findViewById(R.id.btn_submit));
        waitFor("address saved", form::isFinishing);
        AccountJobs.back(login, form);
        waitFor("guest signed in", login::isFinishing);
        AccountJobs.back(main, login);
        CreateOrderActivity page = AccountJobs.next(main, CreateOrderActivity.class);
        Shop.waitForTotal(page, "53.98");
        tap(page.findViewById(R.id.place_order_button));
        waitFor("order stored", () -> guests("orders").size() == 1);
        Intent[] next = {null};
        waitFor("payment screen", () -> (next[0] = shadowOf(page).getNextStartedActivity()) != null);
        assertTrue(next[0].getComponent().getClassName().startsWith("com.valvato.hqpay."));
        assertEquals("Ann", guests("addresses").get(0).getAsJsonObject().get("firstName").getAsString());
    }

    private static void type(android.app.Activity form, int id, String text) {
        ((ClearEditTextView) form.findViewById(id)).getInputEdit().setText(text);
    }
}
