package cn.zenbedex.android.device.service.provider;

import android.content.ContentProviderClient;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import cn.zenbedex.android.device.service.BaseCollector;
import cn.zenbedex.android.device.service.Callback;

/**
 * Reads identifiers through calls on a system ContentProvider.
 */
public class ProviderIdSupplier extends BaseCollector {
    private static final Uri providerUri = Uri.parse(decodeString("", 101));

    private boolean supported;

    public ProviderIdSupplier(Context context, Callback callback) {
        super(context, callback);
    }

    /**
     * Decodes an obfuscated string literal; returns an empty string on failure.
     */
    public static String decodeString(String str, int key) {
        try {
            int length = str.length() / 2;
            char[] chars = str.toCharArray();
            byte[] bytes = new byte[length];

            for (int k = 0; k < length; ++k) {
                int m = k * 2;
                bytes[k] = (byte) (""
                        .indexOf(chars[m]) << 4 | ""
                        .indexOf(chars[m + 1]));
            }

            byte atom = (byte) (key ^ 0x44);
            bytes[0] = (byte) (bytes[0] ^ 0x19);
            byte last = bytes[0];

            for (int j = 1; j < length; ++j) {
                byte temp = bytes[j];
                bytes[j] = (byte) (last ^ bytes[j] ^ atom);
                last = temp;
            }

            return new String(bytes, "");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private String callProvider(String action, String key, String extra) {
        try {
            Bundle bundle = null;
            if (Build.VERSION.SDK_INT >= 17) {
                ContentProviderClient client = context.getContentResolver().acquireUnstableContentProviderClient(providerUri);
                if (client != null) {
                    bundle = client.call(action, extra, null);

                    if (Build.VERSION.SDK_INT >= 24) {
                        client.close();
                    } else {
                        client.release();
                    }
                }
            } else {
                bundle = context.getContentResolver().call(providerUri, action, extra, null);
            }

            if (bundle != null) {
                int code = bundle.getInt(decodeString("", 36), -1);
                if (code == 0) {
                    return bundle.getString(key);
                }
            }
        } catch (Exception e) {
            logError(e);
        }
        return null;
    }

    private String resolvePackageName() {
        ApplicationInfo appInfo = context.getApplicationInfo();
        if (appInfo != null && !TextUtils.isEmpty(appInfo.packageName)) {
            return appInfo.packageName;
        }
        return context.getPackageName();
    }

    private boolean queryTrackingLimit() {
        String action = decodeString("", 21);
        String key = decodeString("", 54);
        try {
            Bundle bundle = null;
            if (Build.VERSION.SDK_INT >= 17) {
                ContentProviderClient client = context.getContentResolver().acquireUnstableContentProviderClient(providerUri);
                if (client != null) {
                    bundle = client.call(action, null, null);

                    if (Build.VERSION.SDK_INT >= 24) {
                        client.close();
                    } else {
                        client.release();
                    }
                }
            } else {
                bundle = context.getContentResolver().call(providerUri, action, null, null);
            }

            if (bundle != null) {
                int code = bundle.getInt(decodeString("", 117), -1);
                if (code == 0) {
                    return bundle.getBoolean(key, true);
                }
            }
        } catch (Exception e) {
            logError(e);
        }
        return false;
    }

    @Override
    @Nullable
    public String getPrimaryId() {
        if (!supported) {
            return null;
        }

        String action = decodeString("", 11);
        String key = decodeString("", 41);
        String packageName = resolvePackageName();
        return callProvider(action, key, packageName);
    }

    @Override
    @Nullable
    public String getSecondaryId() {
        if (!supported) {
            return null;
        }

        String action = decodeString("", 26);
        String key = decodeString("", 104);
        String packageName = resolvePackageName();
        return callProvider(action, key, packageName);
    }

    @Override
    @Nullable
    public String getTertiaryId() {
        if (!supported) {
            return null;
        }

        String action = decodeString("", 45);
        String key = decodeString("", 30);
        return callProvider(action, key, null);
    }

    @Override
    public boolean isAvailable() {
        return queryTrackingLimit();
    }

    @Override
    public void start() {
        supported = isAvailable();
        callback.onResult(this);
    }
}
