/*
 * Prints debug messages through the orhanobut Logger while logging is enabled. Every public
 * logging method turns the message into a string and passes it, with an optional tag, to printLog.
 * printLog adds a fresh adapter, prints, then clears all adapters, so each call is formatted on
 * its own. Messages that parse as a JSON object or array are pretty-printed unless they are longer
 * than 4000 characters.
 */
package com.valvato.app.gearbest.util;

import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;
import com.orhanobut.logger.AndroidLogAdapter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 日志工具类
 */

public final class LogUtils {

    /**
     * Starts true. isEnabled also returns true while RatePromptHelper.isPromptShown() does, so
     * setEnabled(false) alone does not stop output.
     */
    private static boolean enabled = true;

    public static void logDebug(Object msg) {
        if (isEnabled()) {
            String method = "";
            String message = msg == null ? null : msg.toString();
            printLog(method, message);
        }
    }

    public static void logDebugWithTag(String method, Object msg) {
        if (isEnabled()) {
            String message = msg == null ? null : msg.toString();
            printLog(method, message);
        }
    }

    public static void debug(Object msg) {
        logDebug(msg);
    }

    public static void debug(String method, Object msg) {
        logDebugWithTag(method, msg);
    }

    public static boolean isEnabled() {
        return enabled || RatePromptHelper.isPromptShown();
    }

    /**
     * Synchronized because Logger's adapter list is global: without it, one thread's
     * clearLogAdapters could remove another's adapter mid-print, or two adapters could print the
     * same line. A blank tag becomes "GB-TAG", a null message becomes "null", and all errors are
     * swallowed.
     */
    private static synchronized void printLog(String tag, String msg) {
        try {
            if (StringUtils.isBlankOrNull(tag)) tag = "GB-TAG";
            if (msg == null) msg = "null";

            PrettyFormatStrategy fl = PrettyFormatStrategy.newBuilder()
                    .showThreadInfo(false)
                    .methodCount(0)
                    .methodOffset(3)
                    .tag(tag).build();

            boolean isJson = false;
            boolean isJsonArray = false;
            try {
                // nextValue reads only the first value, so text that starts with a JSON object
                // counts as JSON even with more text after it. Text that does not parse throws and
                // is printed as plain text.
                Object json = new JSONTokener(msg).nextValue();
                if (json instanceof JSONObject) {
                    isJson = true;
                } else if (json instanceof JSONArray) {
                    isJsonArray = true;
                }
            } catch (Exception ex) {
            }

            Logger.addLogAdapter(new AndroidLogAdapter(fl));

            // 超长的 JSON 按普通文本输出
            if (isJson || isJsonArray) {
                // A JSON message over 4000 characters, such as a 5000-character response, is
                // printed raw with Logger.d instead of being formatted.
                if (msg.length() > 4000) {
                    Logger.d(msg);
                } else {
                    Logger.json(msg);
                }
            } else {
                Logger.d(msg);
            }
            Logger.clearLogAdapters();

        } catch (Throwable th) {
            // ignore
        }
    }

    public static void setEnabled(boolean enabled) {
        LogUtils.enabled = enabled;
    }

}
