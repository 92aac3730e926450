/*
 * Manages the app's display language in two parts: switching the locale that a Context's resources
 * use, and looking up text from a server-supplied JSON dictionary cached in shared preferences.
 * The cache key includes the current language, and HQPay's special language overrides its normal
 * one, so each language keeps its own stored dictionary. refreshLanguage downloads the dictionary
 * through PayApi and saves it, and getString later reads that saved copy. getString falls back to
 * a packaged string resource when the dictionary lacks a name. Until a refresh succeeds for a
 * language, lookups find nothing.
 */
package com.valvato.hqpay.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import com.valvato.hqpay.HQPay;
import com.valvato.hqpay.controller.PayApi;
import com.valvato.hqpay.network.ResultCallback;
import com.valvato.hqpay.model.BaseRequest;

import java.io.IOException;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class LanguageUtil {
    /**
     * On API 24 and up, a new Context is built from the changed configuration, so callers must use
     * the returned Context. Older versions change the given Context's resources in place and
     * return it unchanged. Any exception is printed and the original Context is returned, so the
     * language silently stays as it was.
     */
    public static Context changeAppLanguage(Context context, String local, String countryCode) {
        try {
            if (Build.VERSION.SDK_INT >= 24) {
                context = updateResources(context, local, countryCode);
            } else {
                context = updateResourcesLegacy(context, local, countryCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return context;
    }

    /**
     * Returns null when nothing is stored for the current language key or the stored text is not
     * valid JSON. Callers treat both cases as "no dictionary".
     */
    public static JSONObject getLocalObj(Context context) {
        String v = SharedPreferencesUtils.getStringByPrefsKey(context, getLocaleKey(), "");
        if (!StringUtils.isEmpty(v)) {
            try {
                return new JSONObject(v);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * For example, language "en" gives the key "locale_name_en". Because the key is built on every
     * call, changing HQPay's language points all reads and writes at a different stored
     * dictionary.
     */
    public static String getLocaleKey() {
        return "locale_name_" + getLocaleLanguage();
    }

    /**
     * A non-empty special language replaces the normal one. Otherwise the normal language is
     * returned as is.
     */
    public static String getLocaleLanguage() {
        String language = HQPay.getLocateLanguage();
        String s = HQPay.getSpecialLocateLanguage();
        if (!StringUtils.isEmpty(s)) {
            language = s;
        }
        return language;
    }

    /**
     * optString yields "" for a missing name, and getString(context, name) yields "" when there is
     * no dictionary. In both cases the packaged resource defId is shown instead.
     */
    public static String getString(Context context, String name, int defId) {
        String text = getString(context, name);
        if (StringUtils.isEmpty(text)) {
            return context.getString(defId);
        }
        return text;
    }

    public static void refreshLanguage(Context context) {
        refreshLanguage(context, null);
    }

    @TargetApi(Build.VERSION_CODES.N)
    private static Context updateResources(Context context, String language, String countryCode) {
        Locale locale;
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        if (Build.VERSION.SDK_INT >= 24) {
            locale = configuration.getLocales().get(0);
        } else {
            locale = configuration.locale;
        }
        locale = new Locale(language, countryCode);
        Locale.setDefault(locale);
        configuration.setLocale(locale);
        configuration.setLayoutDirection(locale);
        context = context.createConfigurationContext(configuration);
        return context;
    }

    /**
     * Mutates the shared Resources through updateConfiguration, so every user of these resources
     * sees the new locale. Layout direction is only set on API 17 and up.
     */
    private static Context updateResourcesLegacy(Context context, String language, String countryCode) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        Locale locale = new Locale(language, countryCode);
        Locale.setDefault(locale);
        configuration.locale = locale;
        if (Build.VERSION.SDK_INT >= 17) {
            configuration.setLayoutDirection(locale);
        }
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());

        return context;
    }

    /**
     * Only a response with code 0 is stored. Other codes, a network error (onError does nothing)
     * and content that is not valid JSON all leave the cached dictionary untouched and never call
     * the listener. The key is computed when the response arrives, so it follows the language
     * current at that moment.
     */
    public static void refreshLanguage(Context context, final OnLanguageRefreshed listener) {
        PayApi.getLanguage(new ResultCallback<String>() {
            @Override
            public void onResult(BaseRequest baseRequest, String content) {
                if (baseRequest.code == 0) {
                    try {
                        // Parsing first rejects content that is not JSON before it can replace the
                        // cache. The listener runs only after the save.
                        JSONObject object = new JSONObject(content);
                        SharedPreferencesUtils.saveStringPrefsByKey(context, getLocaleKey(), object.toString());
                        if (listener != null) {
                            listener.languageRefreshed();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(IOException e) {
            }
        });
    }

    /**
     * Returns "" when no dictionary is cached or the name is absent, never null from this path.
     */
    public static String getString(Context context, String name) {
        JSONObject localObj = LanguageUtil.getLocalObj(context);
        if (localObj != null) {
            return localObj.optString(name);
        }
        return "";
    }

    /**
     * Called only after a fetched dictionary has been saved successfully.
     */
    public interface OnLanguageRefreshed {
        void languageRefreshed();
    }
}
