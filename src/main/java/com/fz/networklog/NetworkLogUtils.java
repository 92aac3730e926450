/*
 * Reports a fixed platform name and unconditional support, whatever options are passed in.
 */
package com.fz.networklog;

public final class NetworkLogUtils {
    
    public static String getPlatformName(NetworkLogInterceptor.Options info) {
        return "Android";
    }

    public static boolean isSupported(NetworkLogInterceptor.Options info) {
        return true;
    }
}
