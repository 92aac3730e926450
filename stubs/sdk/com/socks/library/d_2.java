// Stand-in for the obfuscated logger com.socks.library.d_2: writes each call to android.util.Log.
package com.socks.library;

import android.util.Log;

public class d_2 {
    private static final String TAG = "KLog";

    public static void f(Throwable th) {
        Log.e(TAG, "", th);
    }

    public static void g(Object msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void h(String tag, Object msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
