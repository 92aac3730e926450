package com.dranetor.sdk.gla.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The tracker's saved values (user id, app key, advertising id, city) in one preferences file.
 */
public class SharePreCacheManager {

    private static SharePreCacheManager instance;
    private final SharedPreferences prefs;

    private SharePreCacheManager(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("gla_sdk_cache", Context.MODE_PRIVATE);
    }

    public static synchronized SharePreCacheManager getInstance(Context context) {
        if (instance == null) {
            instance = new SharePreCacheManager(context);
        }
        return instance;
    }

    public void save(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }
}
