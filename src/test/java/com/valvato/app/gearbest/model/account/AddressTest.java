package com.valvato.app.gearbest.model.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.StandIn;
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
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The address book: add, field checks, default and delete, against the member's stand-in addresses. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {
    private Member member;
    private ActivityController<AddAddressActivity> opened;
    private AddAddressActivity form;

    @BeforeClass
    public static void standIn() throws Exception {
        StandIn.start();
    }

    @Before
    public void signIn() throws Exception {
        Member.startApp();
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

    private void type(int id, String text) {
        ((ClearEditTextView) form.findViewById(id)).getInputEdit().setText(text);
    }

    private void fillForm(String phone, String line1) {
        openForm();
        Member.waitFor("address rules", () -> form.findViewById(R.id.et_address_line2).getVisibility() == View.GONE);
        type(R.id.et_first_name, "Ann");
        type(R.id.et_last_name, "Lee");
        type(R.id.et_phone_number, phone);
        type(R.id.et_address_line1, line1);
        type(R.id.et_city, "Austin");
        type(R.id.et_province, "Texas");
        type(R.id.et_postal_code, "73301");
        form.findViewById(R.id.btn_submit).performClick();
    }

    @Test
    public void newAddressIsSavedAsTheDefault() throws Exception {
        fillForm("5551234", "1 Main Street");
        Member.waitFor("saved", () -> form.isFinishing());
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
        assertTrue(((ClearEditTextView) form.findViewById(R.id.et_phone_number)).findViewById(R.id.tv_error).getVisibility() == View.VISIBLE);
        type(R.id.et_phone_number, "5551234");
        type(R.id.et_address_line1, "Main");
        ShadowLooper.idleMainLooper(); // the button takes one tap at a time
        form.findViewById(R.id.btn_submit).performClick();
        assertTrue(((ClearEditTextView) form.findViewById(R.id.et_address_line1)).findViewById(R.id.tv_error).getVisibility() == View.VISIBLE);
        Member.waitFor("a moment", () -> true);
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
        View root = book.getWindow().getDecorView();
        Member.waitForText(root, "Bob");
        row(Member.find(root, "Bob")).findViewById(R.id.layout_default).performClick();
        Member.waitFor("Bob is the default", () -> {
            try {
                return addresses().getJSONObject(1).getString("isDefaultAddr").equals("1");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        row(Member.find(root, "Ann")).findViewById(R.id.iv_del).performClick();
        Member.confirm();
        Member.waitFor("Ann deleted", () -> {
            try {
                return addresses().length() == 1;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        assertEquals("Bob", addresses().getJSONObject(0).getString("firstName"));
    }

    /** Provinces of the form's country come from the shop, and the chosen one's cities after it. */
    @Test
    public void provinceAndCityChoicesFollowTheCountry() throws Exception {
        // the country list the home page keeps from the shop
        AppPrefs.putString(Member.app(), "prefs_country_list", "[{\"countryCode\":\"US\",\"countryName\":\"United States\",\"phoneCode\":\"1\"}]");
        openForm();
        View province = ((ClearEditTextView) form.findViewById(R.id.et_province)).getInputEdit();
        Member.waitFor("province list", () -> {
            province.performClick();
            return shadowOf(form).peekNextStartedActivity() != null;
        });
        ChooseProvinceActivity provinces = Robolectric.buildActivity(ChooseProvinceActivity.class, shadowOf(form).getNextStartedActivity()).setup().get();
        Member.waitForText(provinces.getWindow().getDecorView(), "Texas");
        Member.find(provinces.getWindow().getDecorView(), "Texas").performClick();
        assertEquals("Texas", ((ClearEditTextView) form.findViewById(R.id.et_province)).getText());
        Member.waitFor("cities of Texas", () -> AddAddressActivity.cityList.size() == 3);
        ((ClearEditTextView) form.findViewById(R.id.et_city)).getInputEdit().performClick();
        ChooseCityActivity cities = Robolectric.buildActivity(ChooseCityActivity.class, shadowOf(form).getNextStartedActivity()).setup().get();
        Member.waitForText(cities.getWindow().getDecorView(), "Austin");
    }

    /** The list row holding the view. */
    private static View row(View v) {
        while (v.findViewById(R.id.iv_del) == null) {
            v = (View) v.getParent();
        }
        return v;
    }
}
