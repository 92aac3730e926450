package com.valvato.app.gearbest.common.device;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.valvato.app.gearbest.GearbestApplication;

/**
 * What kind of device the app runs on.
 */
public class DeviceChecker {
    private static Boolean emulator;

    /** Judged once from the build fields that emulator images carry. */
    public static synchronized boolean isEmulator() {
        if (emulator == null) {
            emulator = Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                    || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
                    || Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu")
                    || Build.PRODUCT.contains("sdk");
        }
        return emulator;
    }

    /** A phone has a telephony radio; tablets without one answer false. */
    public static boolean isPhone() {
        TelephonyManager tm = (TelephonyManager) GearbestApplication.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        return tm != null && tm.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
    }
}
