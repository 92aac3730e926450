/*
 * Counts rapid taps from a settings screen and, on the seventh tap, asks for storage permission.
 * If permission is granted, it stores an encrypted "true" under AppPrefs.developModel and exits
 * the app. Once that stored flag decrypts to "true", further taps are ignored.
 */
package com.valvato.app.gearbest.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.valvato.app.gearbest.GearbestApplication;
import com.valvato.app.gearbest.model.account.activity.SettingsActivity;
import com.valvato.app.gearbest.support.storage.AppPrefs;

public class RatePromptHelper {
    private static long launchCount = 0;
    private static Boolean promptShown = null;
    private static Handler resetHandler = null;

    public static synchronized void countVisit(SettingsActivity ctx) {
        if (isPromptShown()) {
            return;
        }
        if (resetHandler == null) {
            // Created once on the main looper; its only message resets the tap count.
            resetHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    launchCount = 0;
                }
            };
        }
        //2秒内没有再次点击，重置计数
        resetHandler.removeMessages(0);
        resetHandler.sendEmptyMessageDelayed(0, 2000);
        launchCount++;
        // Uses equality, so if permission is not granted at seven taps, the count must reset
        // before the request can fire again.
        if (launchCount == 7) {
            if (PermissionUtils.requestWriteStorage(ctx, 2)) {
                savePromptFlag();
            }
        }
    }

    public static void savePromptFlag() {
        String encryStr = AesUtil.encrypt("true", true);
        AppPrefs.saveStringPref(GearbestApplication.getContext(), AppPrefs.developModel, encryStr);
        ActivityStack.exitApp();
    }

    public synchronized static boolean isPromptShown() {
        // The preference is read and decrypted once per process, and later calls return the cached
        // result.
        if (promptShown == null) {
            String strShow = AppPrefs.getStringPrefWithDefault(GearbestApplication.getContext(), AppPrefs.developModel, "false");
            promptShown = "true".equals(AesUtil.decrypt(strShow, true));
        }
        return promptShown;
    }
}
