/*
 * Thin wrapper over Android Log under a single tag. Each level drops messages while OPEN_LOG is
 * false, while force always logs at debug level. The formatted variants build the message with
 * String.format first, so a bad pattern throws even when logging is off.
 */
package cn.zenbedex.ecbc.util;

import android.util.Log;

public class Logger {
    private static final String TAG = "TdEcbc";
    /**
     * Public and mutable, so any caller can switch output on or off while running.
     */
    public static boolean OPEN_LOG = true;

    public static void d(String format, Object... args) {
        d(String.format(format, args));
    }

    public static void e(String format, Object... args) {
        e(String.format(format, args));
    }

    public static void i(String format, Object... args) {
        i(String.format(format, args));
    }

    /**
     * A call with only a string resolves to w(String), not here, so message text with percent
     * signs is not treated as a pattern.
     */
    public static void w(String format, Object... args) {
        w(String.format(format, args));
    }

    public static void force(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String msg) {
        if (OPEN_LOG) {
            Log.d(TAG, msg);
        }
    }

    public static void e(String msg) {
        if (OPEN_LOG) {
            Log.e(TAG, msg);
        }
    }

    public static void i(String msg) {
        if (OPEN_LOG) {
            Log.i(TAG, msg);
        }
    }

    public static void w(String msg) {
        if (OPEN_LOG) {
            Log.w(TAG, msg);
        }
    }
}
