/*
 * Gates every logging call in the SDK behind one static switch before handing it to the KLog
 * library. Each static method mirrors a KLog overload with the same name and arguments and
 * forwards them unchanged, so callers choose tag, format or varargs forms exactly as KLog defines
 * them. The switch is read on every call, so init can run at any time and takes effect from the
 * next log call on.
 */
package com.im.sdk.log;

import com.socks.library.KLog;

import java.io.File;

/**
 * @desc log统一管理类
 */
public final class LogUtil {
    /**
     * Defaults to true, so logs appear before init runs; the field is public and mutable, so code
     * can also set it directly without going through init.
     */
    public static boolean enabled = true;

    /**
     * 调试总开关
     *
     * @param enabledLog 调试总开关
     */
    public static void init(boolean enabledLog) {
        enabled = enabledLog;
    }

    /**
     * Every wrapper returns before touching KLog when disabled, so no formatting or file work
     * happens with logging off.
     */
    public static void i() {
        if (!enabled) return;
        KLog.i();
    }

    public static void d() {
        if (!enabled) return;
        KLog.d();
    }

    public static void debug() {
        if (!enabled) return;
        KLog.debug();
    }

    public static void e() {
        if (!enabled) return;
        KLog.e();
    }

    public static void w() {
        if (!enabled) return;
        KLog.w();
    }

    public static void v() {
        if (!enabled) return;
        KLog.v();
    }

    public static void a() {
        if (!enabled) return;
        KLog.a();
    }

    /**
     * The disabled check comes before KLog sees the text, so with logging off a JSON string is
     * never parsed or pretty-printed.
     */
    public static void json(String json) {
        if (!enabled) return;
        KLog.json(json);
    }

    public static void file(File targetDirectory, Object msg) {
        if (!enabled) return;
        KLog.file(targetDirectory, msg);
    }

    public static void xml(String xml) {
        if (!enabled) return;
        KLog.xml(xml);
    }

    public static void i(Object msg) {
        if (!enabled) return;
        KLog.i(msg);
    }

    public static void d(Object msg) {
        if (!enabled) return;
        KLog.d(msg);
    }

    public static void debug(Object msg) {
        if (!enabled) return;
        KLog.debug(msg);
    }

    public static void e(Object msg) {
        if (!enabled) return;
        KLog.e(msg);
    }

    public static void w(Object msg) {
        if (!enabled) return;
        KLog.w(msg);
    }

    public static void v(Object msg) {
        if (!enabled) return;
        KLog.v(msg);
    }

    public static void a(Object msg) {
        if (!enabled) return;
        KLog.a(msg);
    }

    public static void json(String tag, String json) {
        if (!enabled) return;
        KLog.json(tag, json);
    }

    public static void file(String tag, File targetDirectory, Object msg) {
        if (!enabled) return;
        KLog.file(tag, targetDirectory, msg);
    }

    public static void xml(String tag, String xml) {
        if (!enabled) return;
        KLog.xml(tag, xml);
    }

    /**
     * Varargs form: a tag followed by any number of objects, whose layout in the output is up to
     * KLog.
     */
    public static void i(String tag, Object... objects) {
        if (!enabled) return;
        KLog.i(tag, objects);
    }

    public static void d(String tag, Object... objects) {
        if (!enabled) return;
        KLog.d(tag, objects);
    }

    /**
     * No debug overload takes a format string, so debug("tag", "x") resolves to this varargs form
     * and "x" is logged as an object rather than used as a pattern.
     */
    public static void debug(String tag, Object... objects) {
        if (!enabled) return;
        KLog.debug(tag, objects);
    }

    public static void e(String tag, Object... objects) {
        if (!enabled) return;
        KLog.e(tag, objects);
    }

    public static void w(String tag, Object... objects) {
        if (!enabled) return;
        KLog.w(tag, objects);
    }

    public static void v(String tag, Object... objects) {
        if (!enabled) return;
        KLog.v(tag, objects);
    }

    public static void a(String tag, Object... objects) {
        if (!enabled) return;
        KLog.a(tag, objects);
    }

    public static void file(String tag, File targetDirectory, String fileName, Object msg) {
        if (!enabled) return;
        KLog.file(tag, targetDirectory, fileName, msg);
    }

    /**
     * Shares its name with the varargs form above; a call such as d("tag", "hello") resolves to
     * this overload, because String is more specific than Object, so the second argument is
     * treated as a format pattern.
     */
    public static void i(String tag, String format, Object... args) {
        if (!enabled) return;
        KLog.i(tag, format, args);
    }

    public static void d(String tag, String format, Object... args) {
        if (!enabled) return;
        KLog.d(tag, format, args);
    }

    public static void e(String tag, String format, Object... args) {

        if (!enabled) return;
        KLog.e(tag, format, args);
    }

    public static void w(String tag, String format, Object... args) {

        if (!enabled) return;
        KLog.w(tag, format, args);
    }

    public static void v(String tag, String format, Object... args) {

        if (!enabled) return;
        KLog.v(tag, format, args);
    }

    public static void a(String tag, String format, Object... args) {

        if (!enabled) return;
        KLog.a(tag, format, args);
    }
}
