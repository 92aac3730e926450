/*
 * Thin logging helpers that prefix the tag with a fixed component string and forward to
 * android.util.Log. b discards its input, e logs at info, f at warn, and c and d log at error.
 */
package com.huawei.secure.android.common.ssl.g;

import android.util.Log;

/**
 * SSL 日志处理
 *
 */
public class f {

    private static String a(String tag) {
        return "SecurityComp10105310: " + tag;
    }

    // 调试日志不输出
    public static void b(String tag, String msg) {
    }

    public static void e(String tag, String msg) {
        Log.i(a(tag), msg);
    }

    public static void f(String tag, String msg) {
        Log.w(a(tag), msg);
    }

    public static void c(String tag, String msg, Throwable e) {
        Log.e(a(tag), msg, e);
    }

    public static void d(String tag, String msg) {
        Log.e(a(tag), msg);
    }
}
