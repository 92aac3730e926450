package com.valvato.app.gearbest.model.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.valvato.app.gearbest.AppTest;
import com.valvato.app.gearbest.BehindInstallCheck;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.model.account.activity.AddAddressActivity;
import com.valvato.app.gearbest.model.account.activity.ChooseCityActivity;
import com.valvato.app.gearbest.model.account.activity.ChooseProvinceActivity;
import com.valvato.app.gearbest.model.account.activity.SelectionAddressActivity;
import com.valvato.app.gearbest.support.storage.AppPrefs;
import com.valvato.app.gearbest.support.widget.ClearEditTextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The address book: add, field checks, default and delete, against the member's stand-in addresses. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BehindInstallCheck.class)
public class AddressTest extends AppTest {
    private Member member;
    private ActivityController<AddAddressActivity> opened;
    private AddAddressActivity form;

    @Before
    public void signIn() throws Exception {
        member = Member.signedIn();
        // the country chosen in the app's site settings
        AppPrefs.putString(Member.app(), "prefs_country_code", "US");
        AppPrefs.putString(Member.app(), "prefs_country_name", "United States");
    }

    private void openForm() {
        opened = Robolectric.buildActivity(AddAddressActivity.class, AddAddressActivity.getStartIntent(Member.app(), null, 1)).setup();
        form = opened.get();
    }

    /** A form left open would still take the province chosen in a later test. */
    @After
    public void closeForm() {
        if (opened != null) {
            opened.pause().stop().destroy();
        }
    }

    private JSONArray addresses() throws Exception {
        return member.call("user/address-book").getJSONObject("data").getJSONArray("data");
    }

    private ClearEditTextView field(int id) {
        return form.findViewById(id);
    }

    private void type(int id, String text) {
        field(id).getInputEdit().setText(text);
    }

    /** Whether the field's error shows on the form. */
    private boolean errorShows(int id) {
        layOut(form);
        return onScreen(field(id).findViewById(R.id.tv_error));
    }

    private void fillForm(String phone, String line1) {
        openForm();
        waitFor("address rules", () -> form.findViewById(R.id.et_address_line2).getVisibility() == View.GONE);
        type(R.id.et_first_name, "Ann");
        type(R.id.et_last_name, "Lee");
        type(R.id.et_phone_number, phone);
        type(R.id.et_address_line1, line1);
        type(R.id.et_city, "Austin");
        type(R.id.et_province, "Texas");
        type(R.id.et_postal_code, "73301");
        tap(form.findViewById(R.id.btn_submit));
    }

    @Test
    public void newAddressIsSavedAsTheDefault() throws Exception {
        fillForm("5551234", "1 Main Street");
        waitFor("saved", () -> form.isFinishing());
        JSONObject saved = addresses().getJSONObject(0);
        assertEquals("Ann", saved.getString("firstName"));
        assertEquals("1-5551234", saved.getString("phone"));
        assertEquals("US", saved.getString("countryCode"));
        assertEquals("1", saved.getString("isDefaultAddr"));
    }

    /** A phone number too short, then an address line too short, is shown on its field and nothing is sent. */
    @Test
    public void addressFieldChecksStopTheSave() throws Exception {
        fillForm("12", "1 Main Street");
        assertTrue(errorShows(R.id.et_phone_number));
        type(R.id.et_phone_number, "5551234");
        type(R.id.et_address_line1, "Main");
        ShadowLooper.idleMainLooper(); // the button takes one tap at a time
        tap(form.findViewById(R.id.btn_submit));
        assertTrue(errorShows(R.id.et_address_line1));
        waitFor("a moment", () -> true);
        assertFalse(form.isFinishing());
        assertEquals(0, addresses().length());
    }

    @Test
    public void addressBookChangesTheDefaultAndDeletes() throws Exception {
        for (String name : new String[]{"Ann", "Bob"}) {
            member.call("user/add-address", "firstName", name, "lastName", "Lee", "phone", "1-5551234",
                    "addressLine1", "1 Main Street", "cityName", "Austin", "postalCode", "73301", "countryCode", "US");
        }
        SelectionAddressActivity book = Robolectric.buildActivity(SelectionAddressActivity.class,
                SelectionAddressActivity.getStartIntent(Member.app(), "", false, 0, "")).setup().get();
        tap(row(waitShown(book, "Bob")).findViewById(R.id.layout_default));
        waitFor("Bob is the default", () -> {
            try {
                return addresses().getJSONObject(1).getString("isDefaultAddr").equals("1");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // the list is drawn again with Bob as the default: Ann's row then offers to delete
        View[] delete = {null};
        waitFor("Ann's delete", () -> onScreen(delete[0] = row(waitShown(book, "Ann")).findViewById(R.id.iv_del)));
        tap(delete[0]);
        Member.confirm();
        waitFor("Ann deleted", () -> {
            try {
                return addresses().length() == 1;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        assertEquals("Bob", addresses().getJSONObject(0).getString("firstName"));
    }

    /** Bob's address, deleted meanwhile on another device: the shop refuses it as the default, and Ann stays the default shown. */
    @Test
    public void aDefaultTheShopRefusesIsNotShown() throws Exception {
        for (String name : new String[]{"Ann", "Bob"}) {
            member.call("user/add-address", "firstName", name, "lastName", "Lee", "phone", "1-5557654",
                    "addressLine1", "1 Main Street", "cityName", "Austin", "postalCode", "73301", "countryCode", "US");
        }
        SelectionAddressActivity book = Robolectric.buildActivity(SelectionAddressActivity.class,
                SelectionAddressActivity.getStartIntent(Member.app(), "", false, 0, "")).setup().get();
        View bob = row(waitShown(book, "Bob"));
        member.call("user/delete-address", "addressIdList", new JSONArray().put(addresses().getJSONObject(1).get("addressId")).toString());
        assertEquals(1, addresses().length());
        tap(bob.findViewById(R.id.layout_default));
        waitFor("the shop's answer", () -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
        layOut(book);
        assertFalse("Ann's row offers to delete", onScreen(row(waitShown(book, "Ann")).findViewById(R.id.iv_del)));
    }

    /** Provinces of the form's country come from the shop, and the chosen one's cities after it. */
    @Test
    public void provinceAndCityChoicesFollowTheCountry() throws Exception {
        // the country list the home page keeps from the shop
        AppPrefs.putString(Member.app(), "prefs_country_list", "[{\"countryCode\":\"US\",\"countryName\":\"United States\",\"phoneCode\":\"1\"}]");
        openForm();
        View province = field(R.id.et_province).getInputEdit();
        waitFor("the provinces to choose from", () -> layOut(form) != null && onScreen(field(R.id.et_province).findViewById(R.id.iv_close)));
        waitFor("province list", () -> {
            tap(province);
            return shadowOf(form).peekNextStartedActivity() != null;
        });
        ChooseProvinceActivity provinces = Robolectric.buildActivity(ChooseProvinceActivity.class, shadowOf(form).getNextStartedActivity()).setup().get();
        tap(waitShown(provinces, "Texas"));
        assertEquals("Texas", field(R.id.et_province).getText());
        waitFor("cities of Texas", () -> AddAddressActivity.cityList.size() == 3);
        tap(field(R.id.et_city).getInputEdit());
        ChooseCityActivity cities = Robolectric.buildActivity(ChooseCityActivity.class, shadowOf(form).getNextStartedActivity()).setup().get();
        waitShown(cities, "Austin");
    }

    /** The list row holding the view. */
    private static View row(View v) {
        while (v.findViewById(R.id.iv_del) == null) {
            v = (View) v.getParent();
        }
        return v;
    }
}
