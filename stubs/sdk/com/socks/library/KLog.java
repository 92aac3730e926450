// Stand-in for the KLog logging library (com.socks.library.KLog): writes each call to android.util.Log
// (the file variants append the message to a file).
package com.socks.library;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;

public class KLog {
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
    public static void v() { log(Log.VERBOSE, TAG, "execute"); }
    public static void v(Object msg) { log(Log.VERBOSE, TAG, msg); }
    public static void v(String tag, Object... objects) { log(Log.VERBOSE, tag, join(objects)); }
    public static void v(String tag, String format, Object... args) { log(Log.VERBOSE, tag, format(format, args)); }

    // debug
    public static void d() { log(Log.DEBUG, TAG, "execute"); }
    public static void d(Object msg) { log(Log.DEBUG, TAG, msg); }
    public static void d(String tag, Object msg) { log(Log.DEBUG, tag, msg); }
    public static void d(String tag, Object... objects) { log(Log.DEBUG, tag, join(objects)); }
    public static void d(String tag, String format, Object... args) { log(Log.DEBUG, tag, format(format, args)); }
    public static void debug() { log(Log.DEBUG, TAG, "execute"); }
    public static void debug(Object msg) { log(Log.DEBUG, TAG, msg); }
    public static void debug(String tag, Object... objects) { log(Log.DEBUG, tag, join(objects)); }

    // info
    public static void i() { log(Log.INFO, TAG, "execute"); }
    public static void i(Object msg) { log(Log.INFO, TAG, msg); }
    public static void i(String tag, Object... objects) { log(Log.INFO, tag, join(objects)); }
    public static void i(String tag, String format, Object... args) { log(Log.INFO, tag, format(format, args)); }

    // warn
    public static void w() { log(Log.WARN, TAG, "execute"); }
    public static void w(Object msg) { log(Log.WARN, TAG, msg); }
    public static void w(String tag, Object... objects) { log(Log.WARN, tag, join(objects)); }
    public static void w(String tag, String format, Object... args) { log(Log.WARN, tag, format(format, args)); }

    // error
    public static void e() { log(Log.ERROR, TAG, "execute"); }
    public static void e(Object msg) { log(Log.ERROR, TAG, msg); }
    public static void e(String tag, Object... objects) { log(Log.ERROR, tag, join(objects)); }
    public static void e(String tag, String format, Object... args) { log(Log.ERROR, tag, format(format, args)); }

    // assert
    public static void a() { log(Log.ASSERT, TAG, "execute"); }
    public static void a(Object msg) { log(Log.ASSERT, TAG, msg); }
    public static void a(String tag, Object... objects) { log(Log.ASSERT, tag, join(objects)); }
    public static void a(String tag, String format, Object... args) { log(Log.ASSERT, tag, format(format, args)); }

    // json and xml are logged as they come
    public static void json(String json) { log(Log.DEBUG, TAG, json); }
    public static void json(String tag, String json) { log(Log.DEBUG, tag, json); }
    public static void xml(String xml) { log(Log.DEBUG, TAG, xml); }
    public static void xml(String tag, String xml) { log(Log.DEBUG, tag, xml); }

    // file
    public static void file(File targetDirectory, Object msg) { file(TAG, targetDirectory, null, msg); }
    public static void file(String tag, File targetDirectory, Object msg) { file(tag, targetDirectory, null, msg); }

    public static void file(String tag, File targetDirectory, String fileName, Object msg) {
        File file = new File(targetDirectory, fileName == null ? "KLog_" + System.currentTimeMillis() + ".log" : fileName);
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(String.valueOf(msg));
            log(Log.DEBUG, tag, "save log success ! location is >>>" + file.getAbsolutePath());
        } catch (IOException e) {
            log(Log.ERROR, tag, e);
        }
    }
}
