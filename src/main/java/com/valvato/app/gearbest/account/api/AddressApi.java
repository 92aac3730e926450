/*
 * Wraps two address requests made through CartApi and turns their JSON replies into simple
 * callbacks. Each reply is read as an object whose integer "status" must be 0 and whose "data"
 * must have the expected shape. Any other reply, an exception while parsing, or a network failure
 * ends in the callback's onFailure. Callbacks may be null, in which case results are dropped.
 */
package com.valvato.app.gearbest.account.api;

import android.content.Context;

import androidx.annotation.Nullable;

import com.valvato.app.gearbest.util.SerializationUtils;
import com.valvato.app.gearbest.support.network.ResponseCallback;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddressApi {

    /**
     * 校验地址信息
     *
     * @param con      context
     * @param callback 数据回调
     */
    public static void validateAddress(Context con, String country, final ValidationCallback callback) {
        // Asks the server to validate the address for the given country; the reply's data object
        // carries the verdict fields that are passed on to onResult.
        CartApi.getInstance().validateAddress(con, country, new ResponseCallback<String>() {
            @Override
            public void onSuccess(int what, @Nullable Object tag, int httpCode, String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    int status = object.optInt("status");
                    JSONObject data = object.optJSONObject("data");
                    if (status == 0 && null != data) {
                        // optString returns an empty string for a missing key, so onResult never
                        // receives null for passed, fieldName or message.
                        String passed = data.optString("passed");
                        String fieldName = data.optString("fieldName");
                        String message = data.optString("message");
                        JSONArray postcodeArray = data.optJSONArray("postcode");
                        // postcodes stays null when the reply has no "postcode" array, so onResult
                        // implementations must accept a null list.
                        List<String> postcodes = null;
                        if (null != postcodeArray) {
                            postcodes = SerializationUtils.parseList(postcodeArray.toString(), String.class);
                        }
                        if (callback != null) {
                            callback.onResult(passed, fieldName, message, postcodes);
                        }
                    } else {
                        if (callback != null) {
                            callback.onFailure();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onFailure();
                    }
                }
            }

            @Override
            public void onFailure(int what, @Nullable Object tag, int httpCode, @Nullable Exception error) {
                if (callback != null) {
                    callback.onFailure();
                }
            }
        });
    }

    /**
     * 加载postcode等信息
     */
    public static void loadPostcodes(Context con, String country_code, String province, String city, final PostcodeCallback callback) {
        // Looks up postcodes for a country, province and city; here "data" must be a JSON array of
        // strings, not an object as in validateAddress.
        CartApi.getInstance().getCodeByCity(con, country_code, province, city, new ResponseCallback<String>() {
            @Override
            public void onSuccess(int what, @Nullable Object tag, int httpCode, String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    int status = json.optInt("status");
                    JSONArray data = json.optJSONArray("data");
                    // A status of 0 with an empty array still goes to onSuccess, carrying whatever
                    // parseList returns for it.
                    if (status == 0 && data != null) {
                        List<String> postcodes = SerializationUtils.parseList(data.toString(), String.class);
                        if (callback != null) {
                            callback.onSuccess(postcodes);
                        }
                    } else {
                        if (callback != null) {
                            callback.onFailure();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onFailure();
                    }
                }

            }

            @Override
            public void onFailure(int what, @Nullable Object tag, int httpCode, @Nullable Exception error) {
                if (callback != null) {
                    callback.onFailure();
                }
            }
        });
    }

    /**
     * Receives the outcome of validateAddress: onResult for a reply with status 0 and a data
     * object, onFailure for anything else.
     */
    public interface ValidationCallback {
        void onResult(String passed, String fieldName, String message, List<String> postcodes);

        void onFailure();
    }

    /**
     * Receives the postcode list from loadPostcodes, or onFailure when the request or its reply
     * fails.
     */
    public interface PostcodeCallback {
        void onSuccess(List<String> list);

        void onFailure();
    }
}
