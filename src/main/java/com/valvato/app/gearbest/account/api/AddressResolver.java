/*
 * Resolves a UserAddress in place against the stored country list and the server's province and
 * city lists, then returns the same object through AddressCallback. resolve starts a chain:
 * resolveCountry matches the country by code or name and normalizes the phone, resolveProvince
 * matches the state, and resolveCity fills in the city name. Every handled outcome of a step
 * either calls the next step or ends with onResolved. These outcomes include no match, a non-"0"
 * status, a JSON error and a network failure. Fields that cannot be resolved are cleared to empty
 * strings rather than left stale.
 */
package com.valvato.app.gearbest.account.api;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.valvato.app.gearbest.util.SerializationUtils;
import com.valvato.app.gearbest.model.account.bean.CityModel;
import com.valvato.app.gearbest.model.account.bean.CountryModel;
import com.valvato.app.gearbest.model.account.bean.ProvinceModel;
import com.valvato.app.gearbest.model.account.bean.UserAddress;
import com.valvato.app.gearbest.model.base.activity.BaseActivity;
import com.valvato.app.gearbest.support.network.RequestClient;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.storage.AppPrefs;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressResolver {
    /**
     * Receives the same UserAddress instance that was passed to resolve, with whatever fields the
     * chain could fill or had to clear.
     */
    public interface AddressCallback {
        void onResolved(UserAddress address);
    }

    /**
     * With a null address nothing runs and the callback is never invoked, so callers waiting on it
     * get no answer.
     */
    public static void resolve(@NonNull BaseActivity activity, @NonNull final UserAddress address,
                                      @NonNull final AddressCallback callback) {
        if (address != null) {
            resolveCountry(activity, address, callback);
        }
    }

    /**
     * Handles two phone formats. With dashes, the phone code of the matching country is prefixed
     * and the first three parts are joined, so "12-345-678" with phone code "86" becomes
     * "86-12345678". With a plus sign, "+86 12345" becomes "86-12345". Phones with fewer than
     * three dash parts are left unchanged.
     */
    private static void normalizePhone(UserAddress userAddress, List<CountryModel> countryModels, String countryCode) {
        String phone = userAddress.getPhone();
        // A null or empty phone returns here, before contains() is called on it.
        if (TextUtils.isEmpty(userAddress.getPhone())) return;
        if (phone.contains("-")) {
            String phoneCode = "";
            // There is no break, so the last country whose code matches supplies the phone code;
            // with no match the prefix stays empty and the result starts with "-".
            if (countryModels.size() > 0 && !TextUtils.isEmpty(countryCode)) {
                for (CountryModel countryModel : countryModels) {
                    if (countryCode.equals(countryModel.countryCode)) {
                        phoneCode = countryModel.phoneCode;
                    }
                }
            }
            String[] split = phone.split("-");
            if (split.length > 2) {
                // Parts after the third are dropped, so "1-2-3-4" keeps only "123".
                userAddress.setPhone(phoneCode + "-" + split[0] + split[1] + split[2]);
            }
        } else if (phone.contains("+")) {
            phone = phone.replace("+", "");
            phone = phone.replace(" ", "-");
            userAddress.setPhone(phone);
        }
    }

    /**
     * Sends the given code as provinceCode to /user/get-city. Only cityName is set, from the first
     * city whose name equals address.getCity() exactly; with no match the address passes through
     * unchanged.
     */
    private static void resolveCity(final BaseActivity activity, final UserAddress address,
                                    String provinceCode, final AddressCallback callback) {
        Map<String, String> params = new ArrayMap<>();
        params.put("provinceCode", provinceCode);
        RequestClient.getInstance(activity).getString("/user/get-city", params, new ResponseCallback<String>() {
            @Override
            public void onSuccess(int statusCode, @Nullable Object tag, int repeatCount, String content) {
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    String status = jsonObject.optString("status");
                    JSONArray dataArr = jsonObject.optJSONArray("data");
                    // A status of "0" with a non-empty data array is the only response that is
                    // searched; anything else goes straight to the callback.
                    if ("0".equals(status) && dataArr != null && dataArr.length() > 0) {
                        List<CityModel> cityModels = SerializationUtils.parseList(dataArr.toString(), CityModel.class);
                        if (cityModels != null && cityModels.size() > 0) {
                            for (CityModel cityModel : cityModels) {
                                String cityName = cityModel.cityName;
                                if (cityName != null && cityName.equals(address.getCity())) {
                                    address.setCityName(cityName);
                                    break;
                                }
                            }
                        }
                    }
                    // Runs whether or not a city matched, which ends the chain.
                    callback.onResolved(address);
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onResolved(address);
                }
            }

            @Override
            public void onFailure(int statusCode, @Nullable Object tag, int repeatCount, @Nullable Exception e) {
                callback.onResolved(address);
            }
        });
    }

    /**
     * 解析州信息
     */
    private static void resolveProvince(final BaseActivity activity, final UserAddress userAddress,
                                        final AddressCallback callback) {
        // Looks up provinces for the address's country code. The first entry matching by province
        // code or by state name sets both provinceCode and provinceName and supplies its cdpId for
        // the city lookup.
        Map<String, String> params = new ArrayMap<>();
        params.put("countryCode", userAddress.getCountryCode());
        RequestClient.getInstance(activity).getString("/user/get-province", params, new ResponseCallback<String>() {
            @Override
            public void onSuccess(int statusCode, @Nullable Object tag, int repeatCount, String content) {
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    String status = jsonObject.optString("status");
                    JSONArray dataArr = jsonObject.optJSONArray("data");
                    if ("0".equals(status) && dataArr != null && dataArr.length() > 0) {
                        List<ProvinceModel> provinceModels = SerializationUtils.parseList(dataArr.toString(), ProvinceModel.class);
                        if (provinceModels!=null&&provinceModels.size()>0){
                            // Stays true until an entry matches; both the code check and the name
                            // check run on the same entry before the loop decides to break.
                            boolean needToCheck = true;
                            String cdpId="";
                            for (ProvinceModel provinceModel : provinceModels) {
                            String provinceCode = provinceModel.provinceCode;
                            String provinceName = provinceModel.provinceName;
                            if (provinceCode != null && provinceCode.equals(userAddress.getProvinceCode())){
                                needToCheck = false;
                                // The province name is taken from the address's own state text,
                                // not from the server entry.
                                userAddress.setProvinceName(userAddress.getState());
                                userAddress.setProvinceCode(provinceCode);
                            }
                            if (provinceName!=null&&provinceName.equals(userAddress.getState())){
                                needToCheck = false;
                                userAddress.setProvinceCode(provinceCode);
                                userAddress.setProvinceName(userAddress.getState());
                            }
                            if (needToCheck==false){
                                cdpId=provinceModel.cdpId;
                                break;
                            }
                        }
                        // With no matching province, the dependent fields are cleared and the city
                        // request is skipped; provinceCode itself keeps whatever value it had.
                        if (needToCheck){
                            userAddress.setProvinceName("");
                            userAddress.setCitizenCode("");
                            userAddress.setCityName("");
                            userAddress.setCdpId("");
                            callback.onResolved(userAddress);
                            return;
                        }
                        // The matched entry's cdpId, not its provinceCode, is what resolveCity
                        // sends as its provinceCode parameter.
                        resolveCity(activity, userAddress, cdpId, callback);
                        } else {
                            callback.onResolved(userAddress);
                        }
                    } else {
                        callback.onResolved(userAddress);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onResolved(userAddress);
                }
            }

            @Override
            public void onFailure(int statusCode, @Nullable Object tag, int repeatCount, @Nullable Exception e) {
                callback.onResolved(userAddress);
            }
        });
    }

    /**
     * 解析国家
     */
    private static void resolveCountry(final BaseActivity activity, final UserAddress address,
                                       final AddressCallback callback) {

        // Both values are read once up front, so the setters called inside the loop cannot change
        // what later entries are compared against.
        String countryCode = address.getCountryCode();
        String countryName = address.getCountryName();

        List<CountryModel> countryModels = AppPrefs.getCountryList(activity);
        // With no stored country list the address is handed back as it came.
        if (countryModels==null){
            callback.onResolved(address);
            return;
        }


        boolean needToCheckProvinceAndCity = true;
        String counrtyCode_ = "";
        // The loop does not break, so a later matching entry overwrites an earlier one. A code
        // match fills in the name, and a name match fills in the code.
        for (CountryModel countryModel : countryModels) {
            String countryCode_ = countryModel.countryCode;
            if (countryCode_!=null&&countryCode_.equals(countryCode)){
                address.setCountryName(countryModel.countryName);
                needToCheckProvinceAndCity = false;
                counrtyCode_=countryCode;
            }
            String countryName_ = countryModel.countryName;
            if (countryName_!=null&&countryName_.equals(countryName)){
                address.setCountryCode(countryModel.countryCode);
                counrtyCode_=countryModel.countryCode;
                needToCheckProvinceAndCity = false;
            }
        }

        // An unknown country clears the province, city, cdpId and phone, and ends without any
        // network request.
        if (needToCheckProvinceAndCity){
            address.setProvinceCode("");
            address.setProvinceName("");
            address.setCitizenCode("");
            address.setCityName("");
            address.setCdpId("");
            address.setPhone("");
            callback.onResolved(address);
            return;
        }
        // The phone is normalized against the activity's country list, which can differ from the
        // stored list used for matching above, before the province lookup starts.
        normalizePhone(address, activity.getCountryModelList(), counrtyCode_);
        resolveProvince(activity, address, callback);
    }


}
