// Stand-in for the KLog logging library: writes each call to android.util.Log.
package com.socks.library;

import android.util.Log;

import java.util.Arrays;

public class KLog {
    private static final String TAG = "KLog";

    public static void g(Object msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void h(String tag, Object msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, Object... objects) {
        Log.i(tag, Arrays.toString(objects));
    }
}
