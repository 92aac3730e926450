package com.dranetor.sdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;

import com.dranetor.sdk.gla.cache.SharePreCacheManager;

import java.io.File;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Locale;
import java.util.UUID;

/**
 * Device and app facts that every tracked event carries.
 */
public class DeviceInfo {

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getOsVersion() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getUid() {
        return String.valueOf(Process.myUid());
    }

    public static String getDomain(Context context) {
        return context.getPackageName();
    }

    public static String getAppId(Context context) {
        return context.getPackageName();
    }

    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        return String.valueOf(info.loadLabel(context.getPackageManager()));
    }

    public static String getAppVersion(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static long getInstallTime(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.firstInstallTime;
    }

    /** When the installed package file was written; 0 when it is not known. */
    public static long getDownloadTime(Context context) {
        String apk = context.getApplicationInfo().sourceDir;
        return apk == null ? 0 : new File(apk).lastModified();
    }

    /** The store that installed the app, or "" when it was installed otherwise. */
    public static String getInstallStore(Context context) {
        String store = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        return store == null ? "" : store;
    }

    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** A random id made on first use and kept for the app's lifetime on this device. */
    public static synchronized String getDeviceId(Context context) {
        SharePreCacheManager prefs = SharePreCacheManager.getInstance(context);
        String id = prefs.getString("_device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.save("_device_id", id);
        }
        return id;
    }

    /** The first non-loopback IPv4 address of this device, or "" without a network. */
    public static String getIpAddress() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
