// Stand-in for the device-fingerprint SDK's entry point (an outside fraud-check service): it keeps
// the init state and hands out a black box built from this device's own fields.
package cn.zenbedex.android.shell;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;

public class FMAgent {
    public static final String STATUS_COLLECTING = "collecting";
    public static final String STATUS_PROFILING = "profiling";
    public static final String STATUS_SUCCESSFUL = "successful";
    public static final String STATUS_FAILED = "failed";
    public static final String ENV_SANDBOX = "sandbox";
    public static final String ENV_PRODUCTION = "production";

    public static volatile String mStatus = STATUS_FAILED;
    public static long mStartInitTime;
    public static boolean nativeok;
    public static Map<String, Object> mOptions;
    public static Object mfmCallBack;

    private static String profileUrl;

    public static void init(Context context, String url) {
        initWithOptions(context, ENV_PRODUCTION, null);
        profileUrl = url;
    }

    public static void initWithOptions(Context context, String env, Map<String, Object> options) {
        mOptions = options;
        mStartInitTime = System.currentTimeMillis();
        mStatus = context == null ? STATUS_FAILED : STATUS_SUCCESSFUL;
    }

    public static String getInitStatus() {
        return mStatus;
    }

    /** The black box: this device's model, system and id, with the time and profile url, Base64 coded. */
    public static String onEvent(Context context) {
        try {
            JSONObject box = new JSONObject();
            box.put("model", Build.MODEL);
            box.put("os", Build.VERSION.RELEASE);
            box.put("id", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
            box.put("init", mStartInitTime);
            box.put("url", profileUrl);
            return Base64.encodeToString(box.toString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }
}
