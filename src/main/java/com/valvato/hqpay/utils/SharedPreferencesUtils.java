/*
 * String values the payment module keeps between runs (language texts, keys, tokens).
 */
package com.valvato.hqpay.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtils {
    private static final String PREFS_NAME = "hqpay_prefs";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getStringByPrefsKey(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void saveStringPrefsByKey(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }
}
