// Stand-in for ShareSDK: its logger, writing to android.util.Log.
package cn.sharesdk.framework.utils;

import android.util.Log;

public class SSDKLog {
    private static final SSDKLog instance = new SSDKLog();

    public static SSDKLog b() {
        return instance;
    }

    public void d(Object msg) {
        if (msg instanceof Throwable) {
            Log.d("ShareSDK", "", (Throwable) msg);
        } else {
            Log.d("ShareSDK", String.valueOf(msg));
        }
    }
}
