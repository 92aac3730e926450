/*
 * Resolves a default country with a dialling code from cached country data and sends SMS
 * verification codes. resolveCountry fills countryMap from a supplied list, or from the list
 * cached in preferences. It then narrows either to the countries allowed by the stored SMS config,
 * through loadSelectedCountries, or to every country that has a phone code. loadSelectedCountries
 * only looks countries up in countryMap, so it finds nothing until resolveCountry has run at least
 * once. sendVerifyCode reports to the ResultCallback set with setListener; when the server demands
 * a captcha, it runs one through showCaptcha and then calls itself again with the token.
 */
package com.valvato.app.gearbest.account.phonezone;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.valvato.app.gearbest.GearbestApplication;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.model.account.bean.CountryModel;
import com.valvato.app.gearbest.model.account.bean.PhoneZoneModel;
import com.valvato.app.gearbest.model.account.manager.AccountManager;
import com.valvato.app.gearbest.model.account.manager.SafetyNetRecaptcha;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.storage.AppPrefs;
import com.valvato.app.gearbest.util.SerializationUtils;
import com.valvato.app.gearbest.util.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CountryCodeManager {


    /**
     * Keyed by countryCode and only ever added to, so entries from earlier resolveCountry calls
     * remain and a repeated code replaces the older model.
     */
    private ArrayMap<String,CountryModel> countryMap = new ArrayMap<>(); //国家简码和CountryModel
    /**
     * Set only when the SMS config is not the all-countries form, and reset to null by a later
     * all-countries load.
     */
    private String [] countryList;  //短信配置中的国家简码列表
    /**
     * Public and returned directly by getSelectedCountries, so callers share the live list that
     * loadSelectedCountries clears and refills.
     */
    public List<CountryModel> selectedCountries = new ArrayList<>();
    /**
     * Cleared and refilled on every resolveCountry call.
     */
    private List<CountryModel> countriesWithPhoneCode = new ArrayList<>();
    /**
     * Cast to Activity in showCaptcha, so the captcha path needs an Activity context; the
     * preference reads work with any Context.
     */
    private Context context;
    private ResultCallback listener;


    public CountryCodeManager(Context context){
        this.context = context;
    }


    /**
     * 显示人机验证
     */

    private void showCaptcha(JSONObject recaptchaData,  String phoneNumber , int sendType){
        // A verified token triggers a resend that carries it. A failed check gives the listener
        // the generic failure string rather than a server message.
        SafetyNetRecaptcha.verifyRecaptcha((Activity)context, recaptchaData, new SafetyNetRecaptcha.RecaptchaCallback(){
                    @Override
                    public void onTokenVerified(String recaptchaToken,String recaptchaVersion) {
                        sendVerifyCode(phoneNumber,sendType,recaptchaToken,recaptchaVersion);
                    }

                    @Override
                    public void onVerifyFailed() {
                        if(listener != null)
                            listener.onError(context.getString(R.string.failure));
                    }
                });
    }


    public List<CountryModel> getSortedPhoneCountries() {
        // Sorts the internal list in place by countryName with case-sensitive String.compareTo and
        // returns that same list, which the next resolveCountry call clears. A null countryName
        // throws NullPointerException.
        Collections.sort(countriesWithPhoneCode, new Comparator<CountryModel>() {
            @Override public int compare(CountryModel country1, CountryModel country2) {
                return country1.countryName.compareTo(country2.countryName);
            }
        });
        return countriesWithPhoneCode;
    }


    public List<CountryModel> getSelectedCountries(){
        return selectedCountries;
    }


    /**
     * 加载数据
     */
    public List<CountryModel> loadSelectedCountries(){
        // Returns null when no config is stored or it fails to parse, leaving selectedCountries
        // and countryList as they were.
        String string_countries = AppPrefs.getStringPrefWithDefault(context, "prefs_sms_config","");
        if(!TextUtils.isEmpty(string_countries)){
            PhoneZoneModel phoneZoneModel = SerializationUtils.parseObject(string_countries,PhoneZoneModel.class);
            if(phoneZoneModel != null){
                selectedCountries.clear();
                // isALl equal to 1 selects every country in countryMap that has a phone code; any
                // other value uses the config's own code list.
                if(phoneZoneModel.isALl == 1){
                    countryList = null;
                    for(Map.Entry<String, CountryModel> entry : countryMap.entrySet()){
                        CountryModel country = entry.getValue();
                        if(!TextUtils.isEmpty(country.phoneCode))
                            selectedCountries.add(country);
                    }


                    Collections.sort(selectedCountries, new Comparator<CountryModel>() {
                        @Override public int compare(CountryModel country1, CountryModel country2) {
                            return country1.countryName.compareTo(country2.countryName);
                        }
                    });

                    return selectedCountries;
                }else {
                    countryList = phoneZoneModel.countryList;
                    // Codes missing from countryMap or lacking a phone code are skipped. For
                    // example, a list of US, XX and FR where XX is unknown yields the FR and US
                    // models, with France before United States after the name sort.
                    for(int i=0;i<countryList.length;i++){
                        String code = countryList[i];
                        CountryModel countryModel = countryMap.get(code);
                        if(countryModel != null && !TextUtils.isEmpty(countryModel.phoneCode))
                            selectedCountries.add(countryModel);
                    }


                    /**
                     * 排序
                     */
                    Collections.sort(selectedCountries, new Comparator<CountryModel>() {
                        @Override public int compare(CountryModel country1, CountryModel country2) {
                            return country1.countryName.compareTo(country2.countryName);
                        }
                    });

                    return selectedCountries;
                }

            }
        }

        return null;

    }


    public CountryModel getCountry(List<CountryModel> listCountries, String countryCode) {
        return resolveCountry(listCountries, countryCode, 0);
    }

    /**
     * 获取国家信息
     */
    public CountryModel  resolveCountry (List<CountryModel> listCountries, String countryCode, int flag) {


        try {
            countriesWithPhoneCode.clear();
            // An empty list is refilled from the cached prefs_country_list JSON. A null list
            // throws here, and the catch turns that into the placeholder.
            if (listCountries.size() > 0) {
                int count = listCountries.size();
                for (int i = 0; i < count; i++) {
                    CountryModel countryModel = listCountries.get(i);
                    String strCountryCode = countryModel.countryCode;
                    String phoneCode = countryModel.phoneCode;
                    // Every supplied country enters countryMap, but only those with a phone code
                    // join countriesWithPhoneCode.
                    countryMap.put(strCountryCode, countryModel);

                    if(!TextUtils.isEmpty(phoneCode))
                        countriesWithPhoneCode.add(countryModel);

                }
            }else {
                //取本地国家列表,并生成countryMap
                String prefs_country_list = AppPrefs.getStringPrefWithDefault(context,
                        "prefs_country_list", "");
                if(!TextUtils.isEmpty(prefs_country_list)) {

                    JSONArray countryList = new JSONArray(prefs_country_list);
                    for(int i = 0;i < countryList.length();i++){
                        String countryModel = countryList.optString(i);
                        if(!StringUtils.isBlankOrNull(countryModel)){
                            CountryModel countryModel1 = SerializationUtils.parseObject(countryModel,CountryModel.class);
                            if(countryModel1 != null){
                                String strCountryCode = countryModel1.countryCode;
                                String phoneCode = countryModel1.phoneCode;
                                countryMap.put(strCountryCode, countryModel1);
                                // The caller's empty list is filled in place, and the same list is
                                // then passed to setCountryList on getDataIniter(), so both hold
                                // the loaded countries.
                                listCountries.add(countryModel1);
                                if(!TextUtils.isEmpty(phoneCode))
                                    countriesWithPhoneCode.add(countryModel1);


                            }
                        }
                    }


                    GearbestApplication.getInstance().getDataIniter().setCountryList(listCountries);
                }
            }

            // Fallback returned whenever no country is matched.
            CountryModel countryModel = new CountryModel("000");
            if(flag == 0){
                // Refreshes selectedCountries and countryList from the stored config; if none is
                // stored, the previous selection stays in effect.
                loadSelectedCountries();
                if (!TextUtils.isEmpty(countryCode) && countryMap.containsKey(countryCode)) {
                    // countryList is null in all-countries mode, where the selection itself is
                    // checked instead.
                    if(selectedCountries.size() > 0){
                        List<String> countryCodes = countryList != null ? Arrays.asList(countryList) : null;
                        // In config-list mode the code only has to appear in the list, so a listed
                        // country without a phone code is still returned. For example, asking for
                        // FR when the list holds US and DE returns the first selected country by
                        // name, the DE model.
                        if(countryCodes != null ? countryCodes.contains(countryCode) : selectedCountries.contains(countryMap.get(countryCode))){
                            return countryMap.get(countryCode);
                        }else {
                            return selectedCountries.get(0);
                        }

                    }else {
                        return countryModel;
                    }

                }else {
                    return countryModel;
                }

            }else {
                // Any non-zero flag ignores the SMS config and works from the name-sorted list of
                // countries with phone codes.
                getSortedPhoneCountries();
                if (!TextUtils.isEmpty(countryCode) && countryMap.containsKey(countryCode)) {
                    countryModel = countryMap.get(countryCode);
                    // A known country without a phone code is swapped for the alphabetically first
                    // country that has one; if no country has a code, the requested country is
                    // returned anyway.
                    if(TextUtils.isEmpty(countryModel.phoneCode) && countriesWithPhoneCode.size() > 0){
                        return countriesWithPhoneCode.get(0);
                    }else {
                        return countryMap.get(countryCode);
                    }
                }else {
                    return countryModel;
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached only through the catch, after an exception anywhere above.
        return new CountryModel("000");

    }


    /**
     * Results are reported through listener, which may be unset. A captcha response is handled
     * internally and reaches the listener only as an error when the check fails.
     */
    public void sendVerifyCode(String phoneNumber,int sendType, String rechapTaken,String recaptchaVersion){

        // rechapTaken and recaptchaVersion are forwarded to sendSmsCode as given, which is how the
        // retry from showCaptcha supplies its token.
        AccountManager.getInstance().sendSmsCode(context, phoneNumber, sendType, rechapTaken, recaptchaVersion,
                new ResponseCallback<String>() {
                    @Override
                    public void onSuccess(int id, @Nullable Object requestData, int statusCode, String result) {
                        try {
                            JSONObject responseJson = new JSONObject(result);
                            // status is read as a string, so a numeric status and a quoted one
                            // both compare equal to "0". A missing msg reaches onError as an empty
                            // string.
                            String status = responseJson.optString("status");
                            String msg = responseJson.optString("msg");
                            //需要人机验证
                            if ("40373285".equals(status)) {
                                JSONObject data = responseJson.optJSONObject("data");
                                // Each captcha demand starts another verification and send, so a
                                // single call can send the request several times.
                                showCaptcha(data, phoneNumber, sendType);
                                return;
                            }

                            if("0".equals(status)){
                                if(listener != null)
                                    listener.onSuccess();
                            }else {
                                if(listener != null)
                                    listener.onError(msg);
                            }
                        } catch (JSONException e) {
                            // A body that isn't valid JSON is reported with the generic failure
                            // string.
                            e.printStackTrace();
                            if(listener != null)
                                listener.onError(context.getString(R.string.failure));
                        }

                    }

                    @Override
                    public void onFailure(int id, @Nullable Object requestData, int statusCode, @Nullable Exception e) {
                        if(listener != null)
                            listener.onError(context.getString(R.string.failure));
                    }
                });

    }


    /**
     * Replaces any earlier listener; null is allowed, because every report checks for it first.
     */
    public void setListener(ResultCallback listener) {
        this.listener = listener;
    }


    /**
     * onError receives either the server's msg text or the localized failure string.
     */
    public interface ResultCallback{
        void onSuccess();
        void onError(String msg);
    }
}
