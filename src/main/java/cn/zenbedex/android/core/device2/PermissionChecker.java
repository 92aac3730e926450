package cn.zenbedex.android.core.device2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public class PermissionChecker {

    public static boolean isSdkAtLeast(int api) {
        return Build.VERSION.SDK_INT >= api;
    }

    public static boolean isPermissionGranted(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isAnyPermissionGranted(Context context, String... permissions) {
        int length;
        boolean isGranted = false;
        if ((length = permissions.length) == 0) {
            return false;
        }
        for (int i = 0; i < length; i++) {
            isGranted |= context.checkCallingOrSelfPermission(permissions[i]) == PackageManager.PERMISSION_GRANTED;
        }
        return isGranted;
    }

    public static boolean isSdkBelow(int api) {
        return Build.VERSION.SDK_INT < api;
    }
}
