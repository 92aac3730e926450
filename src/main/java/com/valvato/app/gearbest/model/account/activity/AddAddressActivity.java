/*
 * Runs a shipping-address form for adding or editing an address. setupView reads the launch extras
 * and fills the fields, either from a passed UserAddress or from the device location. It then
 * loads countries, provinces, cities and post codes into the pickers. Rules fetched for the chosen
 * country decide which optional fields appear, what their hints say and which regexes
 * validateField applies. On submit the form is validated, a visitor token is fetched when none
 * exists, the phone is checked for availability, and saveAddress posts to the add or edit endpoint
 * chosen by activityType. Shared fields such as countryCode, province, cdpId, passportIssueTime
 * and defaultAddrFlag carry state between these asynchronous steps.
 */
package com.valvato.app.gearbest.model.account.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.collection.ArrayMap;

import de.greenrobot.event.EventBus;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvato.app.gearbest.GearbestApplication;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.account.api.AddressApi;
import com.valvato.app.gearbest.account.api.CartApi;
import com.valvato.app.gearbest.analytics.AnalyticsTracker;
import com.valvato.app.gearbest.analytics.EventTracker;
import com.valvato.app.gearbest.analytics.TraceReporter;
import com.valvato.app.gearbest.model.account.bean.AddressRule;
import com.valvato.app.gearbest.model.account.bean.CityModel;
import com.valvato.app.gearbest.model.account.bean.CountryModel;
import com.valvato.app.gearbest.model.account.bean.PositionInfoBean;
import com.valvato.app.gearbest.model.account.bean.ProvinceModel;
import com.valvato.app.gearbest.model.account.bean.UserAddress;
import com.valvato.app.gearbest.model.base.activity.BaseActivity;
import com.valvato.app.gearbest.model.home.manager.AuthManager;
import com.valvato.app.gearbest.model.home.manager.DialogHelper;
import com.valvato.app.gearbest.model.home.manager.HomeDataManager;
import com.valvato.app.gearbest.support.events.ChoosePicEvent;
import com.valvato.app.gearbest.support.network.RequestClient;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.storage.AppPrefs;
import com.valvato.app.gearbest.support.widget.ClearEditTextView;
import com.valvato.app.gearbest.support.widget.ToastHelper;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.util.PermissionUtils;
import com.valvato.app.gearbest.util.SerializationUtils;
import com.valvato.app.gearbest.util.StringUtils;
import com.valvato.app.gearbest.util.TimeUtils;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;

public class AddAddressActivity extends BaseActivity implements View.OnFocusChangeListener {
    /**
     * 最新地址的地址ID
     */
    public static final String LATEST_ADDRESSID = "latest_address_id";
    private static final String TAG7 = AddAddressActivity.class.getSimpleName();
    /**
     * Static, so one list outlives each instance and is shared by all of them. loadCities clears
     * and refills it, and openCityPicker starts the city screen without passing a list.
     */
    public static List<CityModel> cityList = new ArrayList<>();
    @BindView(R.id.et_first_name)
    ClearEditTextView et_first_name;
    @BindView(R.id.et_last_name)
    ClearEditTextView et_last_name;
    @BindView(R.id.et_email)
    ClearEditTextView et_email;
    @BindView(R.id.et_phone_number)
    ClearEditTextView et_phone_number;
    @BindView(R.id.et_address_line1)
    ClearEditTextView et_address_line1;
    @BindView(R.id.et_address_line2)
    ClearEditTextView et_address_line2;
    @BindView(R.id.et_address_line3)
    ClearEditTextView et_address_line3;
    @BindView(R.id.et_address_line4)
    ClearEditTextView et_address_line4;
    @BindView(R.id.et_province)
    ClearEditTextView et_province;
    @BindView(R.id.et_city)
    ClearEditTextView et_city;
    @BindView(R.id.et_postal_code)
    ClearEditTextView et_postal_code;
    @BindView(R.id.et_passport_number)
    ClearEditTextView et_passport_number;
    @BindView(R.id.et_middle_name)
    ClearEditTextView et_middle_name;
    @BindView(R.id.et_passport_serial)
    ClearEditTextView et_passport_serial;
    @BindView(R.id.et_issue_date)
    ClearEditTextView et_issue_date;
    @BindView(R.id.et_birthday)
    ClearEditTextView et_birthday;
    @BindView(R.id.et_national_id)
    ClearEditTextView et_national_id;
    @BindView(R.id.et_tax_id)
    ClearEditTextView et_tax_id;

    @BindView(R.id.et_passport_issued_by)
    ClearEditTextView et_issued_by;
    @BindView(R.id.btn_submit)
    Button btn_submit;
    @BindView(R.id.tv_code)
    ClearEditTextView et_phone_code;
    @BindView(R.id.cet_country)
    ClearEditTextView cetCountry;
    @BindView(R.id.tv_country)
    TextView tv_country;
    @BindView(R.id.cb_set_address)
    CheckBox cb_set_address;
    @BindView(R.id.ll_set_address)
    LinearLayout ll_set_address;
    @BindView(R.id.ll_pcc)
    LinearLayout ll_pcc;
    @BindView(R.id.tv_pcc_content)
    TextView tv_pcc_content;
    @BindView(R.id.tv_pcc_url)
    TextView tv_pcc_url;
    @BindView(R.id.et_pcc)
    ClearEditTextView et_pcc;
    @BindView(R.id.ll_address_plus_container)
    LinearLayout llAddressPlusContainer;
    @BindView(R.id.main_scrollView)
    ScrollView main_scrollView;
    /**
     * Maps a rule name such as "firstName" to the regex that validateField uses. initRuleMap seeds
     * the defaults, and a server rule overrides an entry only when it carries a non-empty regex.
     */
    private ArrayMap<String, String> addressRegexMap = new ArrayMap<>();
    private UserAddress userAddress;
    /**
     * Read from the "intent_type" extra. A value of 1 makes a successful save go on to
     * requestAddressCheck instead of returning a result, and it also skips the automatic location
     * lookup.
     */
    private int intentType = 0;
    /**
     * Set only by fillFormFromAddress. saveAddress posts an edit only when this is non-empty.
     */
    private String addressId = "";
    /**
     * Defaults to "US" until setupView, fillFormFromAddress, locateUser or a country choice
     * replaces it. It keys countryMap and is sent as the countryCode parameter.
     */
    private String countryCode = "US";
    private String countryName;
    /**
     * Seeded from prefs with a default of "1", then replaced by the chosen country's phone code.
     * checkAddress sends this value as "code", separately from the text typed in et_phone_code.
     */
    private String phoneCode = "1";
    /**
     * "1" marks the address as default and "0" does not. It follows the checkbox, and isOneAdd
     * forces it to "1".
     */
    private String defaultAddrFlag = "0";
    private String citizenCode = "";
    /**
     * Province identifier taken from the saved address or the picked province. It is sent as cdpId
     * when non-empty and used as the provinceCode query for the city list.
     */
    private String cdpId;
    private CountryModel countryModel;
    /**
     * Country models keyed by countryCode and filled by getCountryList. Lookups for the selected
     * country fail until getCountryList has run.
     */
    private ArrayMap<String, CountryModel> countryMap = new ArrayMap<>();
    private List<ProvinceModel> provinceList;
    /**
     * Set only after a non-empty province list arrives. openProvincePicker does nothing while this
     * is false.
     */
    private boolean hasProvinces = false;
    /**
     * Set only after a non-empty city list arrives. openCityPicker does nothing while this is
     * false.
     */
    private boolean hasCities = false;
    /**
     * Read from the "activity_type" extra, defaulting to 1. A value of 1 adds an address, 2 or 3
     * edits one, and 3 also validates the saved address once rules arrive and returns its id.
     */
    private int activityType = 1;
    /**
     * Holds the province picked or saved. checkAddress sends its provinceCode only while the typed
     * province text still equals its provinceName.
     */
    private ProvinceModel province = new ProvinceModel();
    /**
     * Passport issue time in seconds. 0 means unset, and checkAddress then omits
     * passportIssueDate.
     */
    private long passportIssueTime = 0;
    /**
     * Server rules keyed by address_name. A rule's presence shows the matching optional field, and
     * its is_require of "1" makes the field mandatory in validateField.
     */
    private ArrayMap<String, AddressRule> addressRules = new ArrayMap<>();
    private String updateAddressEvent = "update_address";
    private String submitAddressEvent = "submit_Address";
    /**
     * Stamped when submit passes validation and passed to TraceReporter with the result of each
     * save request.
     */
    private long submitTime;
    /**
     * Stamped in onCreate and reported as af_start_time, in seconds, in the add-address timing
     * event.
     */
    private long openTime;
    /**
     * True only when the last post-code lookup returned more than one code. This gates the
     * post-code picker.
     */
    private boolean hasPostalOptions = false;
    private List<String> postalCodeList;
    /**
     * The code to preselect in the post-code picker, updated from the field text before each open.
     */
    private String selectedPostalCode = "";
    private EventBus eventBus;
    /**
     * Read from the "token" extra and later passed to CreateOrderActivity by
     * AddressSubmitCallback.
     */
    String token;

    /**
     * Lays out the form in a set order. The country map is loaded first, then the launch extras
     * either fill the form from an address or seed defaults, then provinces and cities load, the
     * listeners are bound, the rules are fetched and, for a new address, the location is looked
     * up.
     */
    @Override
    protected void setupView() {
        String email = AppPrefs.getStringPrefWithDefault(activityContext, "prefs_email", "");
        // The stored code may carry a "+", which the new-address branch below strips.
        phoneCode = AppPrefs.getStringPrefWithDefault(activityContext, "prefs_country_phone_code", "1");
        cetCountry.configureClearIcon(R.drawable.arrow, true, true);
        et_phone_code.setIconVisible(false);
        // Must run before any countryMap lookup below and inside fillFormFromAddress, which would
        // otherwise always miss.
        getCountryList();
        if (!TextUtils.isEmpty(getCountry()) && !TextUtils.isEmpty(getCountryCode())) {
            countryName = getCountry();
            countryCode = getCountryCode();
            LogUtils.logDebug("setCountry init name:" + countryName);
            LogUtils.logDebug("setCountry init id:" + countryCode);
        }
        // Passport fields start hidden. fillFormFromAddress shows them only when the saved address
        // holds passport data.
        et_middle_name.setVisibility(View.GONE);
        et_passport_serial.setVisibility(View.GONE);
        et_passport_number.setVisibility(View.GONE);
        et_issue_date.setVisibility(View.GONE);
        et_issued_by.setVisibility(View.GONE);
        et_birthday.setVisibility(View.GONE);
        cetCountry.setCountryHint(getString(R.string.str_filter_ship_to_name) + ":");

        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                userAddress = (UserAddress) bundle.getSerializable("address_obj");
                intentType = bundle.getInt("intent_type", 0);
                activityType = bundle.getInt("activity_type", 1);
                token = bundle.getString("token");
                if (userAddress != null) {
                    // Also sets countryCode, cdpId, province and addressId, which the steps after
                    // it rely on.
                    fillFormFromAddress();
                    // Runs after the fill because it reads the city, province and post-code texts
                    // from the fields.
                    checkPostalCodes(userAddress.getAddressId());
                } else {
                    if (!TextUtils.isEmpty(phoneCode)) {
                        // For example, a stored "+7" becomes "7" before it is shown.
                        if (phoneCode.contains("+")) {
                            phoneCode = phoneCode.replace("+", "");
                        }
                        et_phone_code.setText(phoneCode);
                    }
                    LogUtils.logDebug("setCountry d:" + countryName);
                    cetCountry.setText(countryName);
                    et_email.setText(email);
                }
                // countryCode here comes from the saved address or the stored country. Provinces
                // load only when the map knows that code.
                if (!TextUtils.isEmpty(countryCode) && countryMap.containsKey(countryCode)) {
                    countryModel = countryMap.get(countryCode);
                    loadProvinces();
                }
                // Cities load only for an address that carries both a country code and a cdpId. A
                // new address gets its cities after a province is picked.
                if (userAddress != null && !TextUtils.isEmpty(userAddress.getCountryCode()) && !TextUtils.isEmpty(userAddress.getCdpId())) {
                    loadCities(userAddress.getCdpId());
                }
            }
        }
        // When isOneAdd is true, the address is forced to be the default and the checkbox is
        // locked.
        if (GearbestApplication.getInstance().isOneAdd()) {
            cb_set_address.setChecked(true);
            cb_set_address.setEnabled(false);
            defaultAddrFlag = "1";
            LogUtils.logDebugWithTag("OneAdd", GearbestApplication.getInstance().isOneAdd());
        }
        //设置省点击事件
        et_province.setOnEditViewClickListener(this::openProvincePicker);
        //设置城市点击事件
        et_city.setOnEditViewClickListener(this::openCityPicker);
        //设置邮编点击事件
        et_postal_code.setOnRightSelectedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a single code or none, the click does nothing, because there is nothing to
                // choose.
                if (hasPostalOptions) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("zipCode", (Serializable) postalCodeList);
                    // Whatever is typed in the field becomes the preselected code. When the field
                    // is empty, the last selection is kept.
                    String currencyCode = et_postal_code.getText();
                    if (!TextUtils.isEmpty(currencyCode)) {
                        selectedPostalCode = currencyCode;
                    }
                    bundle.putString("seletedCode", selectedPostalCode);
                    startActivity(ZipCodeActivity.getStartIntent(activityContext, bundle));
                }
            }
        });
        // Any focus change on these three fields calls loadPostalCodes, which may auto-fill a
        // single matching code.
        et_province.setOnFocusChangeListener(this);
        et_city.setOnFocusChangeListener(this);
        cetCountry.setOnFocusChangeListener(this);
        //设置国家选择事件
        cetCountry.setOnEditViewClickListener(this::onCountryClick);
        //设置该地址为默认地址点击事件
        cb_set_address.setOnCheckedChangeListener(this::onSetAddressToggled);
        //获取地址校验规则
        getAddressRule(countryCode);
        //如果添加（非编辑）地址，自动定位用户当前地址
        if (activityType == 1) {
            // Even in add mode, an intentType of 1 skips location-based prefill.
            if (intentType == 1) {
                return;
            }
            // Request code 11 must match the check in onRequestPermissionsResult. Location is read
            // here only when requestLocation returns true.
            if (PermissionUtils.requestLocation(this, 11)) {
                locateUser(getLocation());
            }
        }

    }

    /**
     * No "intent_type" is put, so setupView reads intentType as 0 and a save returns a result
     * instead of starting checkout.
     */
    public static Intent getStartIntent(Context context, Serializable serializableExtra, int activityType) {
        Intent intent = new Intent(context, AddAddressActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("address_obj", serializableExtra);
        bundle.putInt("activity_type", activityType);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Builds the extras used by the flow that, with an intentType of 1, goes on to checkout after
     * saving.
     */
    public static Intent getStartIntent(Context context, int intentType, String token, String payId, Serializable serializableExtra, int activityType) {
        Intent intent = new Intent(context, AddAddressActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("intent_type", intentType);
        bundle.putString("token", token);
        bundle.putString("pay_id", payId);
        bundle.putInt("activity_type", activityType);
        bundle.putSerializable("address_obj", serializableExtra);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * No "address_obj" is put, so userAddress stays null and setupView takes the new-address
     * branch.
     */
    public static Intent getStartIntent(Context context, int intentType, int activityType) {
        Intent intent = new Intent(context, AddAddressActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("intent_type", intentType);
        bundle.putInt("activity_type", activityType);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * 初始化正则
     */
    public void initRuleMap() {
        addressRegexMap.clear();
        addressRegexMap.put("firstName", "^[^0-9~`#$%\\^*()=\\[\\]{}\\\\|'\"‘’“”;<>]{2,80}$");
        addressRegexMap.put("lastName", "^[^0-9~`#$%\\^*()=\\[\\]{}\\\\|'\"‘’“”;<>]{2,80}$");
        addressRegexMap.put("email", "^\\w+[\\w-]*(\\.[\\w-]+)*@\\w+[\\w-]*(\\.[\\w-]+)+$");
        addressRegexMap.put("postalCode", "^.{2,30}$");
        addressRegexMap.put("phone", "^[\\d+-/()]{6,20}$");
        addressRegexMap.put("cityName", "^(?!^(\\d+)$)^[^!@$%^]{1,80}$");
        addressRegexMap.put("addressLine1", "^.{5,80}$");
        addressRegexMap.put("province", "^.{1,80}$");
    }

    /**
     * 获取地址必填规则
     */
    public void getAddressRule(String curCountry) {
        //地址规则请求到data返回前填充一些默认的，请求返回后，采用后台的规则
        initRuleMap();
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("country", curCountry);
        // On failure nothing happens: the regexes stay at their defaults and addressRules keeps
        // whatever it held before.
        RequestClient.getInstance(activityContext).getString("/get-address-rule", params, new ResponseCallback<String>() {
            @Override
            public void onFailure(int statusCode, @Nullable Object tag, int code, @Nullable Exception e) {
            }

            @Override
            public void onSuccess(int code, @Nullable Object tag, int reason, String response) {
                // Skips view updates when the response arrives after the activity has started
                // finishing.
                if (isFinishing()) {
                    return;
                }
                try {
                    JSONObject jo = new JSONObject(response).optJSONObject("data");
                    if (jo != null) {
                        JSONArray arr = jo.optJSONArray("list");
                        if (arr != null) {
                            // Cleared only when a list came back. A rule missing from the new list
                            // therefore hides its field in applyAddressRules.
                            addressRules.clear();
                            for (int i = 0; i < arr.length(); i++) {
                                AddressRule addressRule = SerializationUtils.parseObject(arr.getString(i), AddressRule.class);
                                if (addressRule != null) {
                                    // An empty regex keeps the default from initRuleMap for that
                                    // name.
                                    if (!TextUtils.isEmpty(addressRule.regex)) {
                                        addressRegexMap.put(addressRule.address_name, addressRule.regex);
                                    }
                                    addressRules.put(addressRule.address_name, addressRule);
                                }
                            }
                            // Must follow the loop so that visibility and hints reflect the full
                            // rule set.
                            applyAddressRules();
                            // Only in activityType 3 are the saved values checked up front,
                            // against the rules just loaded.
                            if (activityType == 3 && userAddress != null) {
                                fillFromSavedAddress();
                            }
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 应用地址规则
     */
    private void applyAddressRules() {
        AddressRule firstNmaeRule = addressRules.get("firstName");
        if (firstNmaeRule != null) {
            et_first_name.setHint(firstNmaeRule);
        }
        AddressRule lastNameRule = addressRules.get("lastName");
        if (lastNameRule != null) {
            et_last_name.setHint(lastNameRule);
        }
        AddressRule emailRule = addressRules.get("email");
        if (emailRule != null) {
            et_email.setHint(emailRule);
        }
        AddressRule postalRule = addressRules.get("postalCode");
        if (postalRule != null) {
            et_postal_code.setHint(postalRule);
        }
        AddressRule phoneRule = addressRules.get("phone");
        if (phoneRule != null) {
            et_phone_number.setHint(phoneRule);
        }
        AddressRule cityRule = addressRules.get("cityName");
        if (cityRule != null) {
            et_city.setHint(cityRule);
        }
        AddressRule addressRule = addressRules.get("addressLine1");
        if (addressRule != null) {
            et_address_line1.setHint(addressRule);
        }
        AddressRule address2Rule = addressRules.get("addressLine2");
        if (address2Rule != null) {
            et_address_line2.setHint(address2Rule);
        }
        et_address_line2.setVisibility(address2Rule != null ? View.VISIBLE : View.GONE);
        AddressRule taxNumRule = addressRules.get("taxNumber");
        if (taxNumRule != null) {
            et_tax_id.setHint(taxNumRule);
        }
        et_tax_id.setVisibility(taxNumRule != null ? View.VISIBLE : View.GONE);
        AddressRule idRule = addressRules.get("nationalIdNumber");
        if (idRule != null) {
            et_national_id.setHint(idRule);
        }
        et_national_id.setVisibility(idRule != null ? View.VISIBLE : View.GONE);
        AddressRule addressRule1 = addressRules.get("addressLine3");
        et_address_line3.setVisibility(addressRule1 != null ? View.VISIBLE : View.GONE);
        if (addressRule1 != null) {
            et_address_line3.setHint(addressRule1);
        }
        AddressRule addressRule2 = addressRules.get("addressLine4");
        et_address_line4.setVisibility(addressRule2 != null ? View.VISIBLE : View.GONE);
        if (addressRule2 != null) {
            et_address_line4.setHint(addressRule2);
        }
        AddressRule pccRule = addressRules.get("pcc");
        ll_pcc.setVisibility(pccRule != null ? View.VISIBLE : View.GONE);
        if (pccRule != null) {
            // An is_require of "1" prefixes the hint with a red asterisk, built as HTML.
            if ("1".equals(pccRule.is_require)) {
                et_pcc.setHint(Html.fromHtml("<font color='#EC0E0E'>*</font>" + pccRule.text_inside_msg));
            } else {
                et_pcc.setHint(pccRule.text_inside_msg);
            }
            String text_below_msg = pccRule.text_below_msg;
            // The tip is the text before the first "<" in text_below_msg, and the link is the href
            // of the first anchor in it.
            String tip = text_below_msg.substring(0, text_below_msg.indexOf("<"));
            String url = Jsoup.parse(text_below_msg).select("a").get(0).attr("href");
            tv_pcc_content.setText(tip);
            setUnderlinedText(tv_pcc_url, url);
        }
        AddressRule dobRule = addressRules.get("birthDay");
        et_birthday.setVisibility(dobRule != null ? View.VISIBLE : View.GONE);
        if (dobRule != null) {
            et_birthday.setHint(dobRule);
            // A birthday rule turns the field into a read-only date picker.
            bindBirthdayPicker();
        }
        // Called last so the container's visibility matches the children just toggled.
        isEvenOneChildViewShow();
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure, showing its message on
     * that field. The first four failures scroll the form to the top. It returns true only when
     * every rule passes and the phone code is 1 to 4 characters long.
     */
    private boolean validateAddressForm(String firstName, String lastName, String email, String addressLine1, String addressLine2, String addressLine3, String addressLine4, String provinceName, String city, String postalCode, String phoneNumber
            , String taxNumber, CharSequence middleName, CharSequence passportSerial, CharSequence passportNo, CharSequence issueDate, String idNumber, String birthDay, String code, String pcc) {
        String error = validateField(firstName, "firstName");
        if (!TextUtils.isEmpty(error)) {
            main_scrollView.scrollTo(0, 0);
            et_first_name.showErrorMessage(error);
            return false;
        }

        error = validateField(lastName, "lastName");
        if (!TextUtils.isEmpty(error)) {
            main_scrollView.scrollTo(0, 0);
            et_last_name.showErrorMessage(error);
            return false;
        }

        error = validateField(email, "email");
        if (!TextUtils.isEmpty(error)) {
            main_scrollView.scrollTo(0, 0);
            et_email.showErrorMessage(error);
            return false;
        }

        // The phone is validated as code plus dash plus number. For example, a code of "1" and a
        // number of "5550100" are checked as "1-5550100".
        error = validateField(code + "-" + phoneNumber, "phone");
        if (!TextUtils.isEmpty(error)) {
            main_scrollView.scrollTo(0, 0);
            et_phone_number.showErrorMessage(error);
            return false;
        }

        error = validateField(addressLine1, "addressLine1");
        if (!TextUtils.isEmpty(error)) {
            et_address_line1.showErrorMessage(error);
            return false;
        }

        error = validateField(postalCode, "postalCode");
        if (!TextUtils.isEmpty(error)) {
            et_postal_code.showErrorMessage(error);
            return false;
        }

        error = validateField(city, "cityName");
        if (!TextUtils.isEmpty(error)) {
            et_city.showErrorMessage(error);
            return false;
        }

        error = validateField(provinceName, "province");
        if (!TextUtils.isEmpty(error)) {
            et_province.showErrorMessage(error);
            return false;
        }

        // An empty province is rejected with a toast even when no province rule marks it required.
        if (TextUtils.isEmpty(provinceName)) {
            ToastHelper.getInstance(activityContext).showShortRes(R.string.txt_province_empty);
            return false;
        }

        error = validateField(taxNumber, "taxNumber");
        if (!TextUtils.isEmpty(error)) {
            et_tax_id.showErrorMessage(error);
            return false;
        }

        error = validateField(idNumber, "nationalIdNumber");
        if (!TextUtils.isEmpty(error)) {
            et_national_id.showErrorMessage(error);
            return false;
        }

        error = validateField(addressLine2, "addressLine2");
        if (!TextUtils.isEmpty(error)) {
            et_address_line2.showErrorMessage(error);
            return false;
        }

        error = validateField(addressLine3, "addressLine3");
        if (!TextUtils.isEmpty(error)) {
            et_address_line3.showErrorMessage(error);
            return false;
        }

        error = validateField(addressLine4, "addressLine4");
        if (!TextUtils.isEmpty(error)) {
            et_address_line4.showErrorMessage(error);
            return false;
        }

        error = validateField(birthDay, "birthDay");
        if (!TextUtils.isEmpty(error)) {
            et_birthday.showErrorMessage(error);
            return false;
        }

        error = validateField(pcc, "pcc");
        if (!TextUtils.isEmpty(error)) {
            et_pcc.showErrorMessage(error);
            return false;
        }

        // A code of 1 to 4 characters passes, for example "7" or "1234". An empty code or "12345"
        // fails with the address error shown under the phone number.
        if (!TextUtils.isEmpty(code) && code.length() <= 4) {
            // The passport checks apply only to fields currently visible, which
            // fillFormFromAddress makes visible when a saved address holds passport data.
            if (et_middle_name.getVisibility() == View.VISIBLE && TextUtils.isEmpty(middleName)) {
                String err = getString(R.string.enter_middle_name);
                et_middle_name.showErrorMessage(err);
                return false;
            }
            if (et_passport_serial.getVisibility() == View.VISIBLE && TextUtils.isEmpty(passportSerial)) {
                String err = getString(R.string.enter_passport_serial);
                et_passport_serial.showErrorMessage(err);
                return false;
            }
            if (et_passport_number.getVisibility() == View.VISIBLE && TextUtils.isEmpty(passportNo)) {
                String err = getString(R.string.passport_number_tip);
                et_passport_number.showErrorMessage(err);
                return false;
            }
            if (et_issue_date.getVisibility() == View.VISIBLE && TextUtils.isEmpty(issueDate)) {
                String err = getString(R.string.enter_passport_date);
                et_issue_date.showErrorMessage(err);
                return false;
            }
            return true;
        }
        et_phone_number.showErrorMessage(getString(R.string.dialog_check_error_address_msg));
        return false;
    }

    /**
     * 显示提示框
     *
     * @param content 提示内容
     */
    final void showMessageDialog(String content) {
        AlertDialog.Builder localBuilder = new AlertDialog.Builder(activityContext, R.style.MyAlertDialogTheme);
        localBuilder.setCancelable(false);
        localBuilder.setMessage(content).setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        try {
            localBuilder.create().show();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 检查地址
     */
    public void checkAddress() {
        if (!GearbestUtil.checkNetworkConnected(activityContext, true)) {
            return;
        }
        String firstName = et_first_name.getText();
        String lastName = et_last_name.getText();
        String email = et_email.getText();

        String addressLine1 = et_address_line1.getText();
        String addressLine2 = et_address_line2.getText();
        String addressLine3 = et_address_line3.getText();
        String addressLine4 = et_address_line4.getText();
        String taxNumber = et_tax_id.getText();
        String provinceName = et_province.getText();
        // The field is updated from the text, but the request below sends the country name from
        // countryMap.
        countryName = cetCountry.getText();
        String city = et_city.getText();
        String postalCode = et_postal_code.getText();
        String phoneNumber = et_phone_number.getText();
        String passportNo = et_passport_number.getText();
        String passportSerial = et_passport_serial.getText();
        String middleName = et_middle_name.getText();
        String issueDate = et_issue_date.getText();
        String issuedBy = et_issued_by.getText();
        String idNumber = et_national_id.getText();
        String birthDay = et_birthday.getText();
        String code = et_phone_code.getText();
        String pcc = et_pcc.getText();


        if (!validateAddressForm(firstName, lastName, email, addressLine1, addressLine2, addressLine3, addressLine4, provinceName, city,
                postalCode, phoneNumber, taxNumber, middleName, passportSerial, passportNo, issueDate,
                idNumber, birthDay, code, pcc)) {
            dismissProgressDialog();
            return;
        }

        // The progress dialog is shown only if one is not already up, because submit may have
        // arrived through getVisitorInfo, which shows one.
        if (!isDialogShowing()) {
            showProgressDialog();
        }
        try {
            final ArrayMap<String, Object> params = new ArrayMap<>();
            params.put("countryCode", countryCode);
            // This local shadows the field. It falls back to "United States" when countryMap has
            // no name for countryCode.
            String countryName = "United States";
            if (countryMap != null) {
                CountryModel countryModel = countryMap.get(countryCode);
                if (countryModel != null && !TextUtils.isEmpty(countryModel.countryName)) {
                    countryName = countryModel.countryName;
                }
            }
            params.put("countryName", countryName);
            params.put("provinceName", provinceName);
            if (!TextUtils.isEmpty(cdpId)) {
                params.put("cdpId", cdpId);
            }
            // For example, picking "Texas" with code "TX" sends "TX". If the text is then edited
            // to "Tex", the text "Tex" itself is sent as provinceCode.
            if (!TextUtils.isEmpty(provinceName) && provinceName.equals(province.provinceName) && !TextUtils.isEmpty(province.provinceCode)) {
                params.put("provinceCode", province.provinceCode);
            } else {
                params.put("provinceCode", provinceName);
            }
            params.put("postalCode", postalCode);
            params.put("cityName", city);
            params.put("addressLine1", addressLine1);
            params.put("birthDay", birthDay);
            if (!TextUtils.isEmpty(addressLine2)) {
                params.put("addressLine2", addressLine2);
            } else {
                params.put("addressLine2", "");
            }
            if (!TextUtils.isEmpty(addressLine3)) {
                params.put("addressLine3", addressLine3);
            } else {
                params.put("addressLine3", "");
            }
            if (!TextUtils.isEmpty(addressLine4)) {
                params.put("addressLine4", addressLine4);
            } else {
                params.put("addressLine4", "");
            }
            params.put("firstName", firstName);
            params.put("lastName", lastName);
            params.put("email", email);
            params.put("phone", code + "-" + phoneNumber);
            // Sends the phoneCode field, not the code typed in et_phone_code. The typed code
            // travels inside "phone".
            params.put("code", phoneCode);
            params.put("issuingAgency", issuedBy);
            // isShown requires the view and all its ancestors to be visible, so fields hidden by
            // the rules are left out of the request.
            if (et_national_id.isShown()) {
                params.put("nationalIdNumber", idNumber);
            }
            if (et_tax_id.isShown()) {
                params.put("taxNumber", taxNumber);
            }
            if (et_passport_number.isShown()) {
                params.put("passportNo", passportNo);
                params.put("passportSerial", passportSerial);
                params.put("middleName", middleName);
                // An issue date is sent only after one was chosen or loaded, since 0 means unset.
                if (passportIssueTime != 0) {
                    params.put("passportIssueDate", passportIssueTime);
                }
            }
            params.put("isDefaultAddr", defaultAddrFlag);
            params.put("citizenCode", citizenCode);
            if (ll_pcc.isShown()) {
                params.put("pcc", pcc);
            }
            ArrayMap<String, Object> params1 = new ArrayMap<>();
            params1.put("phone", code + "-" + phoneNumber);
            params1.put("countryCode", countryCode);
            // Every outcome except an isAvailable of 0 or a JSON parse error leads straight to
            // saveAddress, including a network failure.
            RequestClient.getInstance(activityContext).getString("/user/address/is-available-phone", params1, new ResponseCallback<String>() {
                private void submitAfterConfirm(ArrayMap params, DialogInterface dialog, int which) {
                    saveAddress(params);
                }

                @Override
                public void onFailure(int statusCode, @Nullable Object tag, int code, @Nullable Exception e) {
                    saveAddress(params);
                }

                @Override
                public void onSuccess(int code, @Nullable Object tag, int reason, String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.optString("status") != null) {
                            String status = jsonObject.optString("status");
                            String msg = jsonObject.optString("msg");
                            JSONObject data = jsonObject.optJSONObject("data");
                            if ("0".equals(status) && data != null) {
                                int isAvailable = data.getInt("isAvailable");
                                // An isAvailable of 0 asks for confirmation. OK saves the address
                                // and Cancel only closes the dialog.
                                if (isAvailable == 0) {
                                    dismissProgressDialog();
                                    AlertDialog.Builder builder = new AlertDialog.Builder(activityContext, R.style.MyAlertDialogTheme);
                                    builder.setMessage(activityContext.getResources().getString(R.string.tips_is_available_phone))
                                            .setPositiveButton(activityContext.getResources().getString(R.string.dialog_ok), (dialog, which) -> submitAfterConfirm(params, dialog, which))
                                            .setNegativeButton(activityContext.getResources().getString(R.string.dialog_cancel),
                                                    (dialog, which) -> dialog.dismiss());
                                    builder.show();
                                } else {
                                    saveAddress(params);
                                }
                            } else {
                                saveAddress(params);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            dismissProgressDialog();
            e.printStackTrace();
        }
    }

    /**
     * 选择国家
     */
    public void chooseCountry() {
        countryName = cetCountry.getText();
        Bundle bundle = new Bundle();
        bundle.putString("country", countryName);
        List<CountryModel> countryList = AppPrefs.getCountryList(this);
        bundle.putSerializable("countryList", (Serializable) countryList);
        if (countryList != null) {
            startActivityForResult(ChooseCountryActivity.getStartIntent(activityContext, bundle), 201);
        }
    }

    /**
     * 获取国家列表
     */
    public void getCountryList() {
        try {
            //从内存中取国家列表，若上次已存入内存中，直接从内存中取出即可。
            List<CountryModel> countrys = getCountryModelList();
            if (countrys.size() > 0) {
                for (int i = 0, count = countrys.size(); i < count; i++) {
                    CountryModel countryModel = countrys.get(i);
                    String key = countryModel.countryCode;
                    countryMap.put(key, countryModel);
                }
            } else {
                //说明没有保存到数据，应该是首次加载
                String countrY_LIST_STR = AppPrefs.getStringPrefWithDefault(activityContext, "prefs_country_list", "");
                if (!TextUtils.isEmpty(countrY_LIST_STR)) {
                    JSONArray json = new JSONArray(countrY_LIST_STR);
                    for (int i = 0; i < json.length(); i++) {
                        String jsonData = json.optString(i);
                        if (!StringUtils.isBlankOrNull(jsonData)) {
                            CountryModel countryModel = SerializationUtils.parseObject(jsonData,
                                    CountryModel.class);
                            if (countryModel != null) {
                                String key = countryModel.countryCode;
                                countryMap.put(key, countryModel);
                                countrys.add(countryModel);
                            }
                        }
                    }
                    //存储到内存中
                    GearbestApplication.getInstance().getDataIniter().setCountryList(countrys);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 使用地址请求结算信息
     */
    final void requestAddressCheck(int modeId) {
        showProgressDialog();
        GearbestApplication.getInstance().setStartCheckoutTime(System.currentTimeMillis());
        try {
            CartApi.getInstance().getCheckoutList(activityContext, modeId, "",
                    "", intentType, String.class, new AddressSubmitCallback(this, modeId));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存地址
     */
    private void saveAddress(ArrayMap<String, Object> params) {
        if (!isDialogShowing()) {
            showProgressDialog();
        }
        if (activityType == 1) {
            RequestClient.getInstance(activityContext).post("user/add-address", params, new ResponseCallback<String>() {
                @Override
                public void onFailure(int statusCode, @Nullable Object tag, int code, @Nullable Exception e) {
                    TraceReporter.forActivity(AddAddressActivity.this).trackRpc(updateAddressEvent, submitAddressEvent, submitTime, "user/add-address", null, false);
                    dismissProgressDialog();
                    ToastHelper.getInstance(activityContext).showShortRes(R.string.failure);
                }

                @Override
                public void onSuccess(int code, @Nullable Object tag, int reason, String response) {
                    TraceReporter.forActivity(AddAddressActivity.this).trackRpc(updateAddressEvent, submitAddressEvent, submitTime, "user/add-address", null, true);
                    dismissProgressDialog();
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.optString("status") != null) {
                            String status = jsonObject.optString("status");
                            String msg = jsonObject.optString("msg");
                            JSONObject data = jsonObject.optJSONObject("data");
                            if ("0".equals(status) && data != null) {
                                // The new id comes from the response's data.addressId. The edit
                                // branch reuses the addressId field instead.
                                String addressId = data.getString("addressId");
                                if (!TextUtils.isEmpty(addressId)) {
                                    if (intentType == 1) {
                                        //添加完设置默认地址
                                        if (cb_set_address.isChecked()) {
                                            AppPrefs.putStringPref(activityContext, "prefs_address_id", addressId);
                                            if (countryCode != null) {
                                                CountryModel model = countryMap.get(countryCode);
                                                if (model != null) {
                                                    LogUtils.logDebug("saveCountry prefs_address_country_code save a:" + model.countryCode);
                                                    AppPrefs.putStringPref(activityContext, "prefs_address_country_code", model.countryCode);
                                                }
                                            }
                                        }
                                        requestAddressCheck(Integer.parseInt(addressId));
                                    } else {
                                        //添加完设置默认地址
                                        if (cb_set_address.isChecked()) {
                                            AppPrefs.putStringPref(activityContext, "prefs_address_id", addressId);
                                            if (countryCode != null) {
                                                CountryModel model = countryMap.get(countryCode);
                                                if (model != null) {
                                                    LogUtils.logDebug("saveCountry prefs_address_country_code save a:" + model.countryCode);
                                                    AppPrefs.putStringPref(activityContext, "prefs_address_country_code", model.countryCode);
                                                }
                                            }
                                        } else if (getDefaultAddressId().equals(addressId)) {
                                            AppPrefs.putStringPref(activityContext, "prefs_address_id", "");
                                            AppPrefs.putStringPref(activityContext, "prefs_address_country_code", "");
                                        }
                                        ToastHelper.getInstance(activityContext).showShortRes(R.string.success);
                                        Intent intent = new Intent();
                                        intent.putExtra(LATEST_ADDRESSID, addressId);
                                        setResult(RESULT_OK, intent);
                                        finish();
                                    }
                                }
                            } else {
                                // Status "5002" gets a fixed long toast. Any other failure shows
                                // the server's msg.
                                if ("5002".equals(status)) {
                                    ToastHelper.getInstance(activityContext).showLongRes(R.string.tax_id_empty);
                                } else {
                                    ToastHelper.getInstance(activityContext).showShort(msg);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastHelper.getInstance(activityContext).showShortRes(R.string.failure);
                    }
                }
            });
        } else if (activityType == 2 || activityType == 3) {
            LogUtils.logDebugWithTag("addressId", addressId);
            // The edit request is posted only when addressId is non-empty.
            if (!TextUtils.isEmpty(addressId)) {
                params.put("addressId", addressId);
                RequestClient.getInstance(activityContext).post("user/edit-address", params, new ResponseCallback<String>() {
                    @Override
                    public void onFailure(int statusCode, @Nullable Object tag, int code, @Nullable Exception e) {
                        TraceReporter.forActivity(AddAddressActivity.this).trackRpc(updateAddressEvent, submitAddressEvent, submitTime, "user/edit-address", null, false);
                        dismissProgressDialog();
                        ToastHelper.getInstance(activityContext).showShortRes(R.string.failure);
                    }

                    @Override
                    public void onSuccess(int code, @Nullable Object tag, int reason, String response) {
                        TraceReporter.forActivity(AddAddressActivity.this).trackRpc(updateAddressEvent, submitAddressEvent, submitTime, "user/edit-address", null, true);
                        dismissProgressDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String status = jsonObject.optString("status");
                            String msg = jsonObject.optString("msg");
                            if ("0".equals(status)) {
                                String addrId = addressId;
                                if (!TextUtils.isEmpty(addrId)) {
                                    if (intentType == 1) {
                                        requestAddressCheck(Integer.parseInt(addrId));
                                    } else {
                                        //添加完设置默认地址
                                        if (cb_set_address.isChecked()) {
                                            AppPrefs.putStringPref(activityContext, "prefs_address_id", addrId);
                                            if (countryCode != null) {
                                                CountryModel model = countryMap.get(countryCode);
                                                if (model != null) {
                                                    AppPrefs.putStringPref(activityContext, "prefs_address_country_code", model.countryCode);
                                                }
                                            }
                                        } else if (getDefaultAddressId().equals(addrId)) {
                                            AppPrefs.putStringPref(activityContext, "prefs_address_id", "");
                                            AppPrefs.putStringPref(activityContext, "prefs_address_country_code", "");
                                        }
                                        Intent intent = new Intent();
                                        // Only activityType 3 returns the id in the result Intent.
                                        // Type 2 finishes with an empty Intent.
                                        if (activityType == 3) {
                                            intent.putExtra(LATEST_ADDRESSID, addressId);
                                        }
                                        ToastHelper.getInstance(activityContext).showShortRes(R.string.success);
                                        setResult(RESULT_OK, intent);
                                        finish();
                                    }
                                }
                            } else {
                                if ("5002".equals(status)) {
                                    ToastHelper.getInstance(activityContext).showLongRes(R.string.tax_id_empty);
                                } else {
                                    ToastHelper.getInstance(activityContext).showShort(msg);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastHelper.getInstance(activityContext).showShortRes(R.string.failure);
                        }
                    }
                });
            }
        }
    }

    /**
     * 获取城市列表
     */
    private void loadCities(String cdpId) {
        hasCities = false;
        et_city.setEdtWritable(true);
        cityList.clear();
        showProgressDialog();
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("provinceCode", cdpId);
        // cdpId travels as the provinceCode query parameter.
        RequestClient.getInstance(this).getString("/user/get-city", params, new ResponseCallback<String>() {
            @Override
            public void onFailure(int statusCode, @Nullable Object tag, int code, @Nullable Exception e) {
                hasCities = false;
                et_city.configureClearIcon(R.drawable.text_mini_closed, false, false);
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(int code, @Nullable Object tag, int reason, String response) {
                dismissProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.optString("status");
                    JSONArray dataArr = jsonObject.optJSONArray("data");
                    if ("0".equals(status) && dataArr != null && dataArr.length() > 0) {
                        List<CityModel> cityModelList = SerializationUtils.parseList(dataArr.toString(), CityModel.class);
                        if (cityModelList != null && cityModelList.size() > 0) {
                            cityList.addAll(cityModelList);
                            hasCities = true;
                            et_city.configureClearIcon(R.drawable.arrow, true, true);
                        }
                    } else {
                        hasCities = false;
                        et_city.configureClearIcon(R.drawable.text_mini_closed, false, false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    hasCities = false;
                    et_city.configureClearIcon(R.drawable.text_mini_closed, false, false);
                }
            }
        });
    }

    /**
     * 获取省列表
     */
    private void loadProvinces() {
        hasProvinces = false;
        et_province.setEdtWritable(true);
        showProgressDialog();
        // A placeholder model is created so that state can be assigned in the callback even when
        // the country map had no entry.
        if (countryModel == null) {
            countryModel = new CountryModel();
        }
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("countryCode", countryCode);
        RequestClient.getInstance(this).getString("/user/get-province", params, new ResponseCallback<String>() {
            @Override
            public void onFailure(int statusCode, @Nullable Object tag, int code, @Nullable Exception e) {
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(int code, @Nullable Object tag, int reason, String response) {
                dismissProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.optString("status");
                    JSONArray dataArr = jsonObject.optJSONArray("data");
                    if ("0".equals(status) && dataArr != null && dataArr.length() > 0) {
                        provinceList = SerializationUtils.parseList(dataArr.toString(), ProvinceModel.class);
                        if (provinceList != null && provinceList.size() > 0) {
                            countryModel.state = provinceList;
                            hasProvinces = true;
                            et_province.configureClearIcon(R.drawable.arrow, true, true);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Copies userAddress, which must be non-null, into the fields and the shared state
     * (countryCode, cdpId, province, addressId, defaultAddrFlag, citizenCode). Empty values leave
     * their fields untouched.
     */
    private void fillFormFromAddress() {
        String birthDay = userAddress.getBirthDay();
        String taxNumber = userAddress.getTaxNumber();
        String idNumber = userAddress.getNationalIdNumber();
        String firstName = userAddress.getFirstName();
        String lastName = userAddress.getLastName();
        String email = userAddress.getEmail();
        String phone = userAddress.getPhone();
        String addressLine1 = userAddress.getAddressLine1();
        String addressLine2 = userAddress.getAddressLine2();
        String addressLine3 = userAddress.getAddressLine3();
        String addressLine4 = userAddress.getAddressLine4();
        String pcc = userAddress.getPcc();
        String phoneCode = "";
        if (!TextUtils.isEmpty(phone)) {
            // Splits on "-" and keeps only the first two parts. For example, "+1-5550100" gives
            // code "1" and number "5550100". A phone without a dash keeps the whole value as the
            // number with no code.
            if (phone.contains("-")) {
                String[] array = phone.split("-");
                if (array.length > 1) {
                    phoneCode = array[0];
                    phone = array[1];
                }
            }
        }
        if (!TextUtils.isEmpty(phoneCode) && phoneCode.contains("+")) {
            phoneCode = phoneCode.replace("+", "");
        }
        cdpId = userAddress.getCdpId();
        String city = userAddress.getCityName();
        if (province == null) {
            province = new ProvinceModel();
        }
        province.provinceName = userAddress.getProvinceName();
        province.provinceCode = userAddress.getProvinceCode();
        String postalCode = userAddress.getPostalCode();
        countryName = userAddress.getCountryName();
        countryCode = userAddress.getCountryCode();
        String passportNo = userAddress.getPassportNo();
        String passportSerial = userAddress.getPassportSerial();
        String middleName = userAddress.getMiddleName();
        long passportIssuedDate = userAddress.getPassportIssueDate();
        String issuedBy = userAddress.getIssuingAgency();
        defaultAddrFlag = userAddress.getIsDefaultAddr();
        citizenCode = userAddress.getCitizenCode();
        // Without a code in the phone, the selected country's phone code from countryMap is shown
        // instead.
        if (!TextUtils.isEmpty(phoneCode)) {
            et_phone_code.setVisibility(View.VISIBLE);
            et_phone_code.setText(phoneCode);
        } else if (!TextUtils.isEmpty(countryCode) && countryMap.containsKey(countryCode)) {
            countryModel = countryMap.get(countryCode);
            if (countryModel != null && !TextUtils.isEmpty(countryModel.phoneCode)) {
                et_phone_code.setVisibility(View.VISIBLE);
                et_phone_code.setText(countryModel.phoneCode);
            }
        }
        addressId = userAddress.getAddressId();

        setTextIfNotEmpty(taxNumber, et_tax_id);
        setTextIfNotEmpty(idNumber, et_national_id);
        setTextIfNotEmpty(firstName, et_first_name);
        setTextIfNotEmpty(lastName, et_last_name);
        setTextIfNotEmpty(email, et_email);
        setTextIfNotEmpty(phone, et_phone_number);
        setTextIfNotEmpty(addressLine1, et_address_line1);
        setTextIfNotEmpty(addressLine2, et_address_line2);
        setTextIfNotEmpty(pcc, et_pcc);

        if (!TextUtils.isEmpty(addressLine3)) {
            et_address_line3.setVisibility(View.VISIBLE);
            setTextIfNotEmpty(addressLine3, et_address_line3);
        } else {
            et_address_line3.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(addressLine4)) {
            et_address_line4.setVisibility(View.VISIBLE);
            setTextIfNotEmpty(addressLine4, et_address_line4);
        } else {
            et_address_line4.setVisibility(View.GONE);
        }
        setTextIfNotEmpty(city, et_city);
        setTextIfNotEmpty(province.provinceName, et_province);

        setTextIfNotEmpty(postalCode, et_postal_code);
        // An empty country name falls back to the localized usa string.
        if (!TextUtils.isEmpty(countryName)) {
            cetCountry.setText(countryName);
            LogUtils.logDebug("setCountry a:" + countryName);
        } else {
            LogUtils.logDebug("setCountry b:" + getString(R.string.usa));
            cetCountry.setText(getString(R.string.usa));
        }

        // Any one passport value reveals all four passport fields. Issued-by is shown only when it
        // has text.
        if (!TextUtils.isEmpty(passportNo) || !TextUtils.isEmpty(passportSerial) || !TextUtils.isEmpty(middleName) || passportIssuedDate > 0) {
            et_middle_name.setVisibility(View.VISIBLE);
            et_passport_serial.setVisibility(View.VISIBLE);
            et_passport_number.setVisibility(View.VISIBLE);
            et_issue_date.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(issuedBy)) {
                et_issued_by.setVisibility(View.VISIBLE);
            }
            et_middle_name.setText(middleName == null ? "" : middleName);
            et_passport_serial.setText(passportSerial == null ? "" : passportSerial);
            et_passport_number.setText(passportNo == null ? "" : passportNo);
            try {
                if (passportIssuedDate > 0) {
                    // The stored value is formatted with the pattern "MMM dd, yyyy". A
                    // NumberFormatException leaves the field empty.
                    String issueDate = TimeUtils.formatTimestamp("MMM dd, yyyy", passportIssuedDate);
                    et_issue_date.setText(issueDate);
                } else {
                    et_issue_date.setText("");
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                et_issue_date.setText("");
            }
            et_issued_by.setText(issuedBy == null ? "" : issuedBy);
            // The issue date can only be set through the picker, not by typing.
            et_issue_date.setEdtWritable(false);
            et_issue_date.setOnEditViewClickListener(this::showIssueDatePicker);
        }
        //绑定出生日期
        et_birthday.setText(birthDay);
        bindBirthdayPicker();

        // An address that is already the default keeps the box checked and hides its row, so it
        // cannot be unset here.
        if ("1".equals(defaultAddrFlag)) {
            cb_set_address.setChecked(true);
            ll_set_address.setVisibility(View.GONE);
        } else {
            cb_set_address.setChecked(false);
            ll_set_address.setVisibility(View.VISIBLE);
        }
        isEvenOneChildViewShow();
    }

    /**
     * Null or empty text leaves the field as it is. Otherwise the cursor is moved to the end of
     * the new text.
     */
    private void setTextIfNotEmpty(String text, ClearEditTextView editTextView) {
        if (!TextUtils.isEmpty(text)) {
            editTextView.setText(text);
            editTextView.setSelection(text.length());
        }
    }

    /**
     * 绑定生日选择事件
     */
    private void bindBirthdayPicker() {
        // The field becomes read-only, so the picker is the only way to enter a birthday.
        et_birthday.setEdtWritable(false);
        et_birthday.setOnEditViewClickListener(view -> showBirthdayPicker(view));
    }

    private void showBirthdayPicker(View view) {
        // The picker always opens on January 1 of the current year, whatever date is already in
        // the field.
        final Calendar c = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, (view1, year, month, dayOfMonth) -> {
            onBirthdaySelected(view1, year, month, dayOfMonth);
        }, c.get(Calendar.YEAR), 0, 1);
        datePickerDialog.show();
    }

    /**
     * Formats the picked date as yyyy-MM-dd with zero padding. The picker's month is 0-based, so
     * year 1990, month 2 and day 5 give "1990-03-05".
     */
    private void onBirthdaySelected(DatePicker view1, int year, int month, int dayOfMonth) {
        String m;
        String day;
        int newMonth = month + 1;
        if (newMonth < 10) {
            m = "0" + newMonth;
        } else {
            m = newMonth + "";
        }
        if (dayOfMonth < 10) {
            day = "0" + dayOfMonth;
        } else {
            day = dayOfMonth + "";
        }
        String date = year + "-" + m + "-" + day;
        LogUtils.logDebugWithTag("Time date", date);
        et_birthday.setText(date);
    }

    private void showIssueDatePicker(View view) {
        final Calendar c = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // The month is incremented from its 0-based value, and days and months are not
                // padded. For example, day 5, month 2 and year 2020 give "5/3/2020", parsed with
                // "d/M/yyyy".
                String date = day + "/" + (++month) + "/" + year;
                SimpleDateFormat format = new SimpleDateFormat("d/M/yyyy");
                Date d;
                try {
                    d = format.parse(date);
                    if (d != null) {
                        // Milliseconds are divided by 1000 to store seconds. A parse failure falls
                        // back to the saved address's issue date.
                        passportIssueTime = d.getTime() / 1000;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                    passportIssueTime = userAddress.getPassportIssueDate();
                }
                LogUtils.logDebugWithTag("Time date", date);
                LogUtils.logDebugWithTag("Time dateTime", passportIssueTime);
                et_issue_date.setText(date);
            }
        }, c.get(Calendar.YEAR), 0, 1);
        datePickerDialog.show();
    }

    /**
     * Only opens when provinces loaded. The country model is passed with its state list, and the
     * choice comes back through onEventMainThread.
     */
    private void openProvincePicker(View view) {
        if (hasProvinces) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("country", countryModel);
            startActivity(ChooseProvinceActivity.getStartIntent(activityContext, bundle));
        }

    }

    /**
     * Only opens when cities loaded. No bundle is passed, and the choice comes back through
     * onEventMainThread.
     */
    private void openCityPicker(View view) {
        if (hasCities) {
            startActivity(ChooseCityActivity.getStartIntent(activityContext, null));
        }
    }

    private void onCountryClick(View view) {
        chooseCountry();
    }

    /**
     * Keeps defaultAddrFlag in step with the checkbox: "1" when checked and "0" otherwise.
     */
    private void onSetAddressToggled(CompoundButton compoundButton, boolean b) {
        if (b) {
            defaultAddrFlag = "1";
        } else {
            defaultAddrFlag = "0";
        }
    }

    /**
     * 获取经纬度
     */
    @SuppressLint("MissingPermission")
    public Location getLocation() {
        LocationManager locationManager = (LocationManager) activityContext.getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = locationManager.getProviders(true);
        Location location = null;
        if (providers == null || providers.size() == 0) {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            activityContext.startActivity(intent);
            return location;
        }
        for (int i = 0; i < providers.size(); i++) {
            location = locationManager.getLastKnownLocation(providers.get(i));
            if (location != null) {
                break;
            }
        }
        return location;
    }

    /**
     * 获取游客信息
     */
    public void getVisitorInfo() {
        showProgressDialog();
        RequestClient.getInstance(activityContext).getString("/user/visitor", null, new ResponseCallback<String>() {
            @Override
            public void onFailure(int statusCode, @Nullable Object tag, int code, @Nullable Exception e) {
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(int code, @Nullable Object tag, int reason, String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int status = jsonObject.optInt("status");
                    JSONObject dataObj = jsonObject.optJSONObject("data");
                    switch (status) {
                        case 0:
                            String visitorId = dataObj.optString("visitorId");
                            String apiToken = dataObj.optString("apiToken");
                            AppPrefs.putStringPref(activityContext, "prefs_visitor_id", visitorId);
                            AuthManager.saveToken(apiToken);
                            AuthManager.saveVisitorToken(apiToken); // the token HttpManager sends for a visitor
                            // The token must be saved before checkAddress, because the save
                            // requests run after it.
                            checkAddress();
                            break;
                        case 6009:
                        case 60008:
                        case 60011:
                        case 60029:
                            dismissProgressDialog();
                            String msg = jsonObject.optString("msg");
                            DialogHelper dialogHelper = new DialogHelper(activityContext);
                            dialogHelper.showMessageDialog(R.string.tips, msg, null);
                            break;
                        default:
                            dismissProgressDialog();
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dismissProgressDialog();
                }
            }
        });
    }

    @Override
    protected void init() {
        ButterKnife.bind(this);
        eventBus = EventBus.getDefault();
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
        countryName = getString(R.string.usa);
        setTitle(R.string.shipping_address);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.soa_activity_add_address);
        openTime = System.currentTimeMillis();
        AnalyticsTracker.getInstance().sendScreenView(activityContext, "Add or Edit Address", null);
    }

    @Override
    public void onBackPressed() {
        GearbestUtil.hideSoftKeyboard(activityContext, et_city);
        try {
            super.onBackPressed();
        } catch (IllegalStateException e) {
            finish();
        }
    }

    @OnClick({2131296570, 2131296492})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_submit) {
            LogUtils.logDebugWithTag(TAG7, "当前intent type:" + intentType);
            // The timing event, with start and end in seconds, is sent only in add mode.
            if (activityType == 1) {
                ArrayMap<String, Object> eventParams = new ArrayMap<>();
                eventParams.put("af_start_time", openTime / 1000L);
                eventParams.put("af_end_time", System.currentTimeMillis() / 1000L);
                EventTracker.sendEvent(this, "af_address_time", eventParams);
            }
            String firstName = et_first_name.getText();
            String lastName = et_last_name.getText();
            String email = et_email.getText();
            String addressLine1 = et_address_line1.getText();
            String addressLine2 = et_address_line2.getText();
            String addressLine3 = et_address_line3.getText();
            String addressLine4 = et_address_line4.getText();
            String taxNumber = et_tax_id.getText();
            String provinceName = et_province.getText();
            countryName = cetCountry.getText();
            String city = et_city.getText();
            String postalCode = et_postal_code.getText();
            String phoneNumber = et_phone_number.getText();
            String code = et_phone_code.getText();
            String passportNo = et_passport_number.getText();
            String passportSerial = et_passport_serial.getText();
            if (!validateAddressForm(firstName, lastName, email, addressLine1, addressLine2, addressLine3, addressLine4, provinceName, city,
                    postalCode, phoneNumber, taxNumber, et_middle_name.getText(), passportSerial, passportNo, et_issue_date.getText(),
                    et_national_id.getText(), et_birthday.getText(), code, et_pcc.getText())) {
                dismissProgressDialog();
                return;
            }
            submitTime = System.currentTimeMillis();
            // With no stored token, a visitor token is fetched first, and getVisitorInfo then
            // calls checkAddress itself.
            if (StringUtils.isBlankOrNull(AuthManager.getUserToken())) {
                getVisitorInfo();
            } else {
                checkAddress();
            }
        } else if (id == R.id.cet_country) {
            chooseCountry();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 201:
                if (data == null) {
                    break;
                }
                CountryModel countryModel = (CountryModel) data.getSerializableExtra("country");
                if (countryModel == null) {
                    return;
                }
                final String countryName = countryModel.countryName;
                countryCode = countryModel.countryCode;
                if (!TextUtils.isEmpty(countryCode) && countryMap.containsKey(countryCode)) {
                    this.countryModel = countryMap.get(countryCode);
                    if (this.countryModel != null) {
                        LogUtils.logDebug("setCountry state b:" + this.countryModel.countryName + ", " + countryModel.countryCode);
                        LogUtils.logDebug("setCountry c:" + countryName);
                        cetCountry.setText(countryName);
                        // Only a change of country name clears the province, city, post code and
                        // cdpId, reloads provinces and switches the phone code. Re-picking the
                        // same country keeps them.
                        if (!countryName.equals(AddAddressActivity.this.countryName)) {
                            et_province.setText("");
                            et_city.setText("");
                            et_postal_code.setText("");
                            AddAddressActivity.this.countryName = countryName;
                            if (province == null) {
                                province = new ProvinceModel();
                            }
                            this.province.provinceName = "";
                            this.province.provinceCode = "";
                            this.cdpId = "";
                            //重新选择国家，重置省市数据，加载省信息
                            loadProvinces();
                            phoneCode = this.countryModel.phoneCode;
                            if (!TextUtils.isEmpty(phoneCode)) {
                                et_phone_code.setText(phoneCode);
                            }
                        }
                    }
                }
                // Rules are reloaded for the returned country even when it did not change.
                getAddressRule(countryCode);
                break;
            default:
                break;
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        loadPostalCodes(false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode != 11) {
            return;
        }
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            locateUser(getLocation());
        }
    }

    /**
     * 定位用户
     */
    private void locateUser(Location location) {
        if (location == null) {
            return;
        }
        showProgressDialog();
        HomeDataManager.getInstance().getPositionInfo(this, location.getLatitude(), location.getLongitude(), PositionInfoBean.class, new ResponseCallback<PositionInfoBean>() {
            @Override
            public void onFailure(int statusCode, @Nullable Object tag, int code, @Nullable Exception e) {
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(int code, @Nullable Object tag, int reason, PositionInfoBean bean) {
                dismissProgressDialog();
                if (bean != null && bean.data != null) {
                    if (userAddress == null) {
                        userAddress = new UserAddress();
                    }
                    // A country missing from the stored list, or a missing list, leaves the form
                    // unchanged.
                    List<CountryModel> countryList = AppPrefs.getCountryList(AddAddressActivity.this);
                    if (countryList == null) return;
                    List<String> countryCodes = new ArrayList<>();
                    for (CountryModel countryModel : countryList) {
                        countryCodes.add(countryModel.countryCode);
                    }
                    PositionInfoBean.PositionInfo data = bean.data;
                    if (!countryCodes.contains(data.country_code)) {
                        return;
                    }
                    userAddress.setCountryCode(data.country_code);
                    userAddress.setCountryName(data.country);
                    userAddress.setProvinceName(data.state);
                    userAddress.setCityName(data.city);
                    userAddress.setAddressLine1(data.addressline1);
                    userAddress.setAddressLine2(data.addressline2);
                    userAddress.setPostalCode(data.postcode);
                    userAddress.setIsDefaultAddr(defaultAddrFlag);
                    userAddress.setCitizenCode(citizenCode);
                    province.provinceName = data.state;
                    province.provinceCode = data.state_code;
                    countryModel = new CountryModel();
                    countryModel.countryCode = data.country_code;
                    countryModel.countryName = data.country;
                    countryCode = data.country_code;
                    // countryCode and countryModel are set before the fill and the province load,
                    // so both use the located country.
                    fillFormFromAddress();
                    loadProvinces();
                    CountryModel located = countryMap.get(countryCode);
                    if (located != null && !TextUtils.isEmpty(located.phoneCode)) {
                        phoneCode = located.phoneCode;
                    }
                    getAddressRule(countryCode);
                }
            }
        });
    }

    /**
     * Receives picker choices from the event bus. The type whose event carries a provinceModel
     * sets the province and reloads cities, the type carrying a cityModel sets the city and
     * reloads post codes, and the type carrying currency sets the post code.
     */
    public void onEventMainThread(ChoosePicEvent currencyEvent) {
        int type = currencyEvent.type;
        if (type == 164119) {
            // cdpId is reset first, so a province without a name leaves it empty and skips the
            // city load.
            cdpId = "";
            province = currencyEvent.provinceModel;
            if (province != null && !TextUtils.isEmpty(province.provinceName)) {
                cdpId = province.cdpId;
                et_province.setText(province.provinceName);
                et_province.setSelection(province.provinceName.length());
                // A new province invalidates the old city and post code, so both are cleared
                // before the cities reload.
                et_city.setText("");
                et_postal_code.setText("");
                //重新选择省，加载城市信息
                loadCities(cdpId);
            }
        } else if (type == 164120) {
            CityModel cityModel = currencyEvent.cityModel;
            if (cityModel != null && !TextUtils.isEmpty(cityModel.cityName)) {
                et_city.setText(cityModel.cityName);
                et_city.setSelection(cityModel.cityName.length());
                et_postal_code.setText("");
                loadPostalCodes(false);
            }
        } else if (type == 164121) {
            // The currency field of this event carries the picked post code.
            String currencyCode = currencyEvent.currency;
            if (!TextUtils.isEmpty(currencyCode)) {
                et_postal_code.setText(currencyCode);
                et_postal_code.setSelection(currencyCode.length());
            }
        }
    }

    /**
     * 校验已有地址并加载邮编列表
     */
    private void checkPostalCodes(String addressId) {
        String cityName = et_city.getText();
        String provinceName = et_province.getText();
        String postalCode = et_postal_code.getText();
        if (!TextUtils.isEmpty(postalCode)) {
            selectedPostalCode = postalCode;
        }
        if (TextUtils.isEmpty(countryCode) || TextUtils.isEmpty(provinceName) || TextUtils.isEmpty(cityName)) {
            return;
        }
        hasPostalOptions = false;
        AddressApi.validateAddress(this, addressId, new AddressApi.ValidationCallback() {
            @Override
            public void onFailure() {
            }

            @Override
            public void onResult(String status, String msg, String addressID, List<String> postCodeList) {
                // A status of "0" shows the post-code tip under the field.
                if ("0".equals(status)) {
                    et_postal_code.showTipMessage(getString(R.string.txt_address_post_code_error));
                }
                if (postCodeList != null && postCodeList.size() > 0) {
                    postalCodeList = postCodeList;
                    // A single returned code shows the close icon and leaves the picker disabled.
                    // Two or more enable it with the arrow.
                    if (postCodeList.size() == 1) {
                        hasPostalOptions = false;
                        et_postal_code.setClearIconConfig(R.drawable.text_mini_closed, false, false);
                    } else {
                        hasPostalOptions = true;
                        et_postal_code.setClearIconConfig(R.drawable.arrow, true, true);
                    }
                }
            }
        });
    }

    /**
     * 根据国家、省、城市加载邮编列表
     */
    private void loadPostalCodes(boolean checkChanged) {
        String cityName = et_city.getText();
        String provinceName = et_province.getText();
        String postalCode = et_postal_code.getText();
        if (TextUtils.isEmpty(countryCode) || TextUtils.isEmpty(provinceName) || TextUtils.isEmpty(cityName)) {
            return;
        }
        hasPostalOptions = false;
        AddressApi.loadPostcodes(this, countryCode, provinceName, cityName, new AddressApi.PostcodeCallback() {
            @Override
            public void onFailure() {
                hasPostalOptions = false;
                et_postal_code.setClearIconConfig(R.drawable.text_mini_closed, false, false);
            }

            @Override
            public void onSuccess(List<String> postCodeList) {
                if (postCodeList != null && postCodeList.size() > 0) {
                    postalCodeList = postCodeList;
                    // Only when checkChanged is true, a well-formed code that is not in the
                    // returned list gets the post-code tip.
                    if (checkChanged && !postCodeList.contains(postalCode) && TextUtils.isEmpty(validateField(postalCode, "postalCode"))) {
                        et_postal_code.showTipMessage(getString(R.string.txt_address_post_code_error));
                    }
                    // When checkChanged is false and exactly one code comes back, that code is
                    // written into the field. An empty list clears the field instead.
                    if (!checkChanged && postCodeList.size() == 1) {
                        et_postal_code.setText(postCodeList.get(0));
                        et_postal_code.setSelection(postCodeList.get(0).length());
                    }
                    if (postCodeList.size() == 1) {
                        hasPostalOptions = false;
                        et_postal_code.setClearIconConfig(R.drawable.text_mini_closed, false, false);
                    } else {
                        hasPostalOptions = true;
                        et_postal_code.setClearIconConfig(R.drawable.arrow, true, true);
                    }
                } else {
                    if (!checkChanged) {
                        et_postal_code.setText("");
                    }
                    hasPostalOptions = false;
                    et_postal_code.setClearIconConfig(R.drawable.text_mini_closed, false, false);
                }
            }
        });
    }

    /**
     * Sets the text and, when the view holds a Spannable, covers it with NoUnderlineSpan, so it is
     * drawn blue without an underline.
     */
    private void setUnderlinedText(TextView tv, String text) {
        tv.setText(text);
        NoUnderlineSpan noUnderlineSpan = new NoUnderlineSpan();
        if (tv.getText() instanceof Spannable) {
            Spannable s = (Spannable) tv.getText();
            s.setSpan(noUnderlineSpan, 0, s.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Overrides the underline drawing to paint an opaque blue (argb 255, 0, 122, 252) with
     * underlining turned off.
     */
    private class NoUnderlineSpan extends UnderlineSpan {
        @Override
        public void updateDrawState(TextPaint tp) {
            tp.setColor(Color.argb(255, 0, 122, 252));
            tp.setUnderlineText(false);
        }
    }

    /**
     * 校验已保存的地址并显示错误
     */
    private void fillFromSavedAddress() {
        String firstNameError = validateField(userAddress.getFirstName(), "firstName");
        if (!TextUtils.isEmpty(firstNameError)) {
            et_first_name.showErrorMessage(firstNameError);
        }
        String lastNameError = validateField(userAddress.getLastName(), "lastName");
        if (!TextUtils.isEmpty(lastNameError)) {
            et_last_name.showErrorMessage(lastNameError);
        }
        String emailError = validateField(userAddress.getEmail(), "email");
        if (!TextUtils.isEmpty(emailError)) {
            et_email.showErrorMessage(emailError);
        }
        String phoneError = validateField(userAddress.getPhone(), "phone");
        if (!TextUtils.isEmpty(phoneError)) {
            et_phone_number.showErrorMessage(phoneError);
        }
        String addressLine1Error = validateField(userAddress.getAddressLine1(), "addressLine1");
        if (!TextUtils.isEmpty(addressLine1Error)) {
            et_address_line1.showErrorMessage(addressLine1Error);
        }
        String postalCodeError = validateField(userAddress.getPostalCode(), "postalCode");
        if (!TextUtils.isEmpty(postalCodeError)) {
            et_postal_code.showErrorMessage(postalCodeError);
        }
        String cityNameError = validateField(userAddress.getCityName(), "cityName");
        if (!TextUtils.isEmpty(cityNameError)) {
            et_city.showErrorMessage(cityNameError);
        }
        String provinceNameError = validateField(userAddress.getProvinceName(), "province");
        if (!TextUtils.isEmpty(provinceNameError)) {
            et_province.showErrorMessage(provinceNameError);
        }
        String taxNumberError = validateField(userAddress.getTaxNumber(), "taxNumber");
        if (!TextUtils.isEmpty(taxNumberError)) {
            et_tax_id.showErrorMessage(taxNumberError);
        }
        String nationalIdNumberError = validateField(userAddress.getNationalIdNumber(), "nationalIdNumber");
        if (!TextUtils.isEmpty(nationalIdNumberError)) {
            et_national_id.showErrorMessage(nationalIdNumberError);
        }
        String addressLine2Error = validateField(userAddress.getAddressLine2(), "addressLine2");
        if (!TextUtils.isEmpty(addressLine2Error)) {
            et_address_line2.showErrorMessage(addressLine2Error);
        }
        String addressLine3Error = validateField(userAddress.getAddressLine3(), "addressLine3");
        if (!TextUtils.isEmpty(addressLine3Error)) {
            et_address_line3.showErrorMessage(addressLine3Error);
        }
        String addressLine4Error = validateField(userAddress.getAddressLine4(), "addressLine4");
        if (!TextUtils.isEmpty(addressLine4Error)) {
            et_address_line4.showErrorMessage(addressLine4Error);
        }
        String birthDayError = validateField(userAddress.getBirthDay(), "birthDay");
        if (!TextUtils.isEmpty(birthDayError)) {
            et_birthday.showErrorMessage(birthDayError);
        }
        String pccError = validateField(userAddress.getPcc(), "pcc");
        if (!TextUtils.isEmpty(pccError)) {
            et_pcc.showErrorMessage(pccError);
        }
    }

    /**
     * 校验字段，返回错误信息，无错误时返回空串
     */
    private String validateField(String field, String rule) {
        String regex = addressRegexMap.get(rule);
        AddressRule addressRule = addressRules.get(rule);
        boolean mustInput = addressRule != null && "1".equals(addressRule.is_require);
        // A blank value counts as empty only for optional fields. A required "  " passes the empty
        // check and is judged by the regex.
        if (!mustInput && (field == null || TextUtils.isEmpty(field.trim()))) {//非必填且当前值为空
            return "";
        }
        if (mustInput) {//必填
            //值不能为空
            if (TextUtils.isEmpty(field)) {
                return TextUtils.isEmpty(addressRule.empty_msg) ? getString(R.string.enter_address_info) : addressRule.empty_msg;
            }
            //校验正则
            try {
                // An exception from matching, such as from a bad regex, is printed and the value
                // is treated as valid.
                if (!TextUtils.isEmpty(regex) && !Pattern.matches(regex, field)) {
                    return TextUtils.isEmpty(addressRule.error_msg) ? getString(R.string.enter_address_info) : addressRule.error_msg;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {//非必填
            try {
                if (!TextUtils.isEmpty(field) && !TextUtils.isEmpty(regex) && !Pattern.matches(regex, field)) {
                    return addressRule != null && !TextUtils.isEmpty(addressRule.error_msg) ? addressRule.error_msg : getString(R.string.enter_address_info);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * 控制父容器是否显示隐藏
     */
    public void isEvenOneChildViewShow() {
        if (llAddressPlusContainer == null)
            return;
        int childCount = llAddressPlusContainer.getChildCount();
        if (childCount > 0) {
            boolean isShow = false;
            for (int i = 0; i < childCount; i++) {
                View childView = llAddressPlusContainer.getChildAt(i);
                if (childView.getVisibility() == View.VISIBLE) {
                    isShow = true;
                }
            }
            if (isShow) {
                llAddressPlusContainer.setVisibility(View.VISIBLE);
            } else {
                llAddressPlusContainer.setVisibility(View.GONE);
            }
        } else {
            llAddressPlusContainer.setVisibility(View.GONE);
        }
    }
}
