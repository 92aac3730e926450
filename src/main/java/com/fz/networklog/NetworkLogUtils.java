package com.fz.networklog;

public final class NetworkLogUtils {
    
    /**
     * The argument is never read; every call gets "Android".
     */
    public static String getPlatformName(BrandCategoryList.DeviceInfo info) {
        return "Android";
    }

    public static boolean isSupported(BrandCategoryList.DeviceInfo info) {
        // Always true, whatever the argument.
        return true;
    }
}
