// Stand-in for the obfuscated logger com.socks.library.d_2: writes each call to android.util.Log
// (the file variants append the message to a file).
package com.socks.library;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;

public class d_2 {
    private static final String TAG = "KLog";

    private static void log(int priority, String tag, Object msg) {
        String text = msg instanceof Throwable ? Log.getStackTraceString((Throwable) msg) : String.valueOf(msg);
        Log.println(priority, tag == null ? TAG : tag, text);
    }

    private static String format(String format, Object... args) {
        return args == null || args.length == 0 ? format : String.format(format, args);
    }

    private static String join(Object... objects) {
        return objects != null && objects.length == 1 ? String.valueOf(objects[0]) : Arrays.toString(objects);
    }

    // verbose
    public static void G() { log(Log.VERBOSE, TAG, "execute"); }
    public static void H(Object msg) { log(Log.VERBOSE, TAG, msg); }
    public static void J(String tag, Object... objects) { log(Log.VERBOSE, tag, join(objects)); }
    public static void I(String tag, String format, Object... args) { log(Log.VERBOSE, tag, format(format, args)); }

    // debug
    public static void e() { log(Log.DEBUG, TAG, "execute"); }
    public static void f(Object msg) { log(Log.DEBUG, TAG, msg); }
    public static void g(Object msg) { log(Log.DEBUG, TAG, msg); }
    public static void h(String tag, Object msg) { log(Log.DEBUG, tag, msg); }
    public static void i(String tag, Object... objects) { log(Log.DEBUG, tag, join(objects)); }
    public static void h(String tag, String format, Object... args) { log(Log.DEBUG, tag, format(format, args)); }
    public static void j() { log(Log.DEBUG, TAG, "execute"); }
    public static void k(Object msg) { log(Log.DEBUG, TAG, msg); }
    public static void l(String tag, Object... objects) { log(Log.DEBUG, tag, join(objects)); }

    // info
    public static void v() { log(Log.INFO, TAG, "execute"); }
    public static void w(Object msg) { log(Log.INFO, TAG, msg); }
    public static void y(String tag, Object... objects) { log(Log.INFO, tag, join(objects)); }
    public static void x(String tag, String format, Object... args) { log(Log.INFO, tag, format(format, args)); }

    // warn
    public static void K() { log(Log.WARN, TAG, "execute"); }
    public static void L(Object msg) { log(Log.WARN, TAG, msg); }
    public static void N(String tag, Object... objects) { log(Log.WARN, tag, join(objects)); }
    public static void M(String tag, String format, Object... args) { log(Log.WARN, tag, format(format, args)); }

    // error
    public static void m() { log(Log.ERROR, TAG, "execute"); }
    public static void n(Object msg) { log(Log.ERROR, TAG, msg); }
    public static void p(String tag, Object... objects) { log(Log.ERROR, tag, join(objects)); }
    public static void o(String tag, String format, Object... args) { log(Log.ERROR, tag, format(format, args)); }

    // assert
    public static void a() { log(Log.ASSERT, TAG, "execute"); }
    public static void b(Object msg) { log(Log.ASSERT, TAG, msg); }
    public static void d(String tag, Object... objects) { log(Log.ASSERT, tag, join(objects)); }
    public static void c(String tag, String format, Object... args) { log(Log.ASSERT, tag, format(format, args)); }

    // json and xml are logged as they come
    public static void z(String json) { log(Log.DEBUG, TAG, json); }
    public static void A(String tag, String json) { log(Log.DEBUG, tag, json); }
    public static void P(String xml) { log(Log.DEBUG, TAG, xml); }
    public static void Q(String tag, String xml) { log(Log.DEBUG, tag, xml); }

    // file
    public static void q(File targetDirectory, Object msg) { s(TAG, targetDirectory, null, msg); }
    public static void r(String tag, File targetDirectory, Object msg) { s(tag, targetDirectory, null, msg); }

    public static void s(String tag, File targetDirectory, String fileName, Object msg) {
        File file = new File(targetDirectory, fileName == null ? "KLog_" + System.currentTimeMillis() + ".log" : fileName);
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(String.valueOf(msg));
            log(Log.DEBUG, tag, "save log success ! location is >>>" + file.getAbsolutePath());
        } catch (IOException e) {
            log(Log.ERROR, tag, e);
        }
    }
}
