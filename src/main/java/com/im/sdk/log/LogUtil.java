package com.im.sdk.log;

import com.socks.library.d_2;

import java.io.File;

/**
 * @desc log统一管理类
 */
public final class LogUtil {
    /**
     * Public and mutable, so any caller can silence or restore every wrapper here without going
     * through init.
     */
    public static boolean enabled = true;

    /**
     * 调试总开关
     *
     * @param enabledLog 调试总开关
     */
    public static void init(boolean enabledLog) {
        // Takes effect for all later calls only; messages already handed off are not recalled.
        enabled = enabledLog;
    }

    /**
     * Every wrapper returns before touching d_2 when disabled, so no formatting or file work
     * happens with logging off.
     */
    public static void i() {
        if (!enabled) return;
        d_2.v();
    }

    public static void d() {
        if (!enabled) return;
        d_2.e();
    }

    public static void debug() {
        if (!enabled) return;
        d_2.j();
    }

    public static void e() {
        if (!enabled) return;
        d_2.m();
    }

    public static void w() {
        if (!enabled) return;
        d_2.K();
    }

    public static void v() {
        if (!enabled) return;
        d_2.G();
    }

    public static void a() {
        if (!enabled) return;
        d_2.a();
    }

    public static void json(String json) {
        if (!enabled) return;
        d_2.z(json);
    }

    /**
     * Also gated by the switch, so nothing is written to targetDirectory while logging is
     * disabled.
     */
    public static void file(File targetDirectory, Object msg) {
        if (!enabled) return;
        d_2.q(targetDirectory, msg);
    }

    public static void xml(String xml) {
        if (!enabled) return;
        d_2.P(xml);
    }

    public static void i(Object msg) {
        if (!enabled) return;
        d_2.w(msg);
    }

    public static void d(Object msg) {
        if (!enabled) return;
        d_2.f(msg);
    }

    public static void debug(Object msg) {
        if (!enabled) return;
        d_2.k(msg);
    }

    public static void e(Object msg) {
        if (!enabled) return;
        d_2.n(msg);
    }

    public static void w(Object msg) {
        if (!enabled) return;
        d_2.L(msg);
    }

    public static void v(Object msg) {
        if (!enabled) return;
        d_2.H(msg);
    }

    public static void a(Object msg) {
        if (!enabled) return;
        d_2.b(msg);
    }

    public static void json(String tag, String json) {
        if (!enabled) return;
        d_2.A(tag, json);
    }

    public static void file(String tag, File targetDirectory, Object msg) {
        if (!enabled) return;
        d_2.r(tag, targetDirectory, msg);
    }

    public static void xml(String tag, String xml) {
        if (!enabled) return;
        d_2.Q(tag, xml);
    }

    /**
     * The varargs overload is chosen only when the second argument is not a String; otherwise the
     * format overload below wins.
     */
    public static void i(String tag, Object... objects) {
        if (!enabled) return;
        d_2.y(tag, objects);
    }

    public static void d(String tag, Object... objects) {
        if (!enabled) return;
        d_2.i(tag, objects);
    }

    public static void debug(String tag, Object... objects) {
        if (!enabled) return;
        d_2.l(tag, objects);
    }

    public static void e(String tag, Object... objects) {
        if (!enabled) return;
        d_2.p(tag, objects);
    }

    public static void w(String tag, Object... objects) {
        if (!enabled) return;
        d_2.N(tag, objects);
    }

    public static void v(String tag, Object... objects) {
        if (!enabled) return;
        d_2.J(tag, objects);
    }

    public static void a(String tag, Object... objects) {
        if (!enabled) return;
        d_2.d(tag, objects);
    }

    public static void file(String tag, File targetDirectory, String fileName, Object msg) {
        if (!enabled) return;
        d_2.s(tag, targetDirectory, fileName, msg);
    }

    /**
     * With a String second argument this overload takes precedence over the tag plus objects form.
     */
    public static void i(String tag, String format, Object... args) {
        if (!enabled) return;
        d_2.x(tag, format, args);
    }

    public static void d(String tag, String format, Object... args) {
        if (!enabled) return;
        d_2.h(tag, format, args);
    }

    public static void e(String tag, String format, Object... args) {

        if (!enabled) return;
        d_2.o(tag, format, args);
    }

    public static void w(String tag, String format, Object... args) {

        if (!enabled) return;
        d_2.M(tag, format, args);
    }

    public static void v(String tag, String format, Object... args) {

        if (!enabled) return;
        d_2.I(tag, format, args);
    }

    public static void a(String tag, String format, Object... args) {

        if (!enabled) return;
        d_2.c(tag, format, args);
    }
}
