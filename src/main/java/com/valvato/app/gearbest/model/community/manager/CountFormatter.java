/*
 * Turns a count into a short label: empty for zero or negative, the plain number below 1000, and
 * otherwise thousands or millions with at most one rounded decimal and a K or M suffix.
 */
package com.valvato.app.gearbest.model.community.manager;

public class CountFormatter {

    public static String format(int count) {
        if (count <= 0) {
            return "";
        } else if (count < 1000) {
            return String.valueOf(count);
        } else if (count < 1_000_000) {
            if (count % 1000 == 0) {
                return (count / 1000) + "K";
            } else {
                // Rounds to one decimal and drops a trailing .0: 1234 gives 1.2K, 1999 rounds to
                // 2.0 and so gives 2K, and 999999 rounds to 1000.0, which is shown as 1M rather
                // than 1000K.
                float result = count / 1000.0f;
                float newValue = Math.round(result * 10) / 10.0f;
                if (newValue >= 1000) return "1M";
                if (newValue == (int) newValue) {
                    return (int) newValue + "K";
                } else {
                    return newValue + "K";
                }
            }
        } else {
            if (count % 1_000_000 == 0) {
                return (count / 1_000_000) + "M";
            } else {
                float result = count / 1_000_000.0f;
                float newValue = Math.round(result * 10) / 10.0f;
                if (newValue == (int) newValue) {
                    return (int) newValue + "M";
                } else {
                    return newValue + "M";
                }
            }
        }
    }
}
