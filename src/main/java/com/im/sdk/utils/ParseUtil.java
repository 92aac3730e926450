package com.im.sdk.utils;

import android.content.Context;

import androidx.annotation.StringRes;

/**
 * Reads values of parsed JSON (strings, numbers, maps) as the type needed, with a default instead
 * of an exception.
 */
public final class ParseUtil {

    /**
     * Text of a value; null gives "". Gson reads every JSON number of a map as a double, so a whole
     * number is written without its ".0" (12.0 gives "12").
     */
    public static String toString(Object value) {
        if (value == null) {
            return "";
        }
        if (value instanceof Double || value instanceof Float) {
            double number = ((Number) value).doubleValue();
            if (number == Math.rint(number) && !Double.isInfinite(number)) {
                return String.valueOf((long) number);
            }
        }
        return value.toString();
    }

    /**
     * Text of a value, or the string resource when the value is empty.
     */
    public static String toString(Context context, Object value, @StringRes int defaultRes) {
        String text = toString(value);
        return text.length() > 0 || context == null ? text : context.getString(defaultRes);
    }

    public static int toInteger(Object value) {
        return toInteger(value, 0);
    }

    public static int toInteger(Object value, int defaultValue) {
        try {
            return (int) Double.parseDouble(toString(value).trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static long toLong(Object value) {
        try {
            return Long.parseLong(toString(value).trim());
        } catch (Exception e) {
            try {
                return (long) Double.parseDouble(toString(value).trim());
            } catch (Exception ex) {
                return 0L;
            }
        }
    }

    public static float toFloat(Object value) {
        return (float) toDouble(value);
    }

    public static double toDouble(Object value) {
        try {
            return Double.parseDouble(toString(value).trim());
        } catch (Exception e) {
            return 0D;
        }
    }

    /**
     * "true" in any case, or a number other than 0.
     */
    public static boolean toBoolean(Object value) {
        String text = toString(value).trim();
        return "true".equalsIgnoreCase(text) || toDouble(text) != 0D;
    }
}
