/*
 * Formats countdowns and timestamps for display. Every method that takes a timestamp treats it as
 * seconds since the epoch and multiplies by 1000 before building a Date, while formatCountdown and
 * startOfToday work in milliseconds. millisUntil bridges the two by giving the milliseconds left
 * until a seconds timestamp.
 */
package com.valvato.app.gearbest.util;

import com.valvato.app.gearbest.GearbestApplication;
import com.valvato.app.gearbest.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class TimeUtils {

    public static final SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat("MMM dd, yyyy HH:mm:ss");
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("MMM dd, yyyy");

    public static String formatCountdown(long millis, boolean isSale) {
        // Splits the duration into whole days, then the hours, minutes and seconds left over, each
        // found by subtracting the larger units already counted.
        long days = TimeUnit.MILLISECONDS.toDays(millis);
        long hours = TimeUnit.MILLISECONDS.toHours(millis) - TimeUnit.DAYS.toHours(days);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(millis)
                - TimeUnit.DAYS.toMinutes(days) - TimeUnit.HOURS.toMinutes(hours);
        long seconds = TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.DAYS.toSeconds(days) -
                TimeUnit.HOURS.toSeconds(hours) - TimeUnit.MINUTES.toSeconds(minutes);

        // 05 09:22:54
        StringBuilder sb = new StringBuilder();
        StringBuilder sb_h = new StringBuilder();
        StringBuilder sb_m = new StringBuilder();
        StringBuilder sb_s = new StringBuilder();
        // For sales, only days modulo 7 are shown, so 9 days show as "02" and a multiple of 7
        // shows no day part; otherwise days under ten get a leading zero.
        if (isSale) {
            long d_v = days % 7;
            if (d_v != 0) {
                sb.append("0");
            }
        } else {
            if (days < 10) {
                sb.append("0");
            }
        }
        if (hours < 10) {
            sb_h.append("0");
        }
        if (minutes < 10) {
            sb_m.append("0");
        }
        if (seconds < 10) {
            sb_s.append("0");
        }

        if (isSale) {
            long d_v = days % 7;
            if (d_v != 0) {
                sb.append(d_v);
            }
        } else {
            sb.append(days);
        }
        sb_h.append(hours);
        sb_m.append(minutes);
        sb_s.append(seconds);
        if (isSale) {
            // With no day part the result is just hours, minutes and seconds, so 7 days and 3
            // hours give "03:00:00".
            if (days % 7 == 0) {
                sb.append(sb_h).append(":").append(sb_m).append(":").append(sb_s);
                return sb.toString();
            } else {
                sb.append(" " + GearbestApplication.getInstance().getString(R.string.day_or_days) + " ").append(sb_h).append(":").append(sb_m).append(":").append(sb_s);
                return sb.toString();
            }
        } else {
            // For example, 5 days, 9 hours, 22 minutes and 54 seconds give "05", the day_or_days
            // string, then "09:22:54".
            sb.append(" " + GearbestApplication.getInstance().getString(R.string.day_or_days) + " ").append(sb_h).append(":").append(sb_m).append(":").append(sb_s);
            return sb.toString();
        }
    }

    public static long now() {
        return System.currentTimeMillis();
    }

    public static String formatTimestamp(String format, long timestamp) {
        final Date date = new Date(timestamp * 1000);
        // Builds a new formatter from the given pattern on each call.
        return new SimpleDateFormat(format).format(date);
    }

    /**
     * 格式化时间戳
     *
     * @param timestamp 时间戳
     * @return 形如 14:14这样的格式
     */
    public static String formatHourMinute(long timestamp) {
        // Hours and minutes come from the Date in the default time zone, so a time of 9:05 becomes
        // "09:05".
        Date d = new Date(timestamp * 1000);
        String minute = String.valueOf(d.getMinutes());
        String hour = String.valueOf(d.getHours());
        if (minute.length() < 2) {
            minute = "0" + minute;
        }
        if (hour.length() < 2) {
            hour = "0" + hour;
        }
        return hour + ":" + minute;
    }

    public static String formatWith(long timestamp, SimpleDateFormat format) {
        return format.format(new Date(timestamp * 1000));
    }

    public static long millisUntil(long timestamp) {
        // Negative when the timestamp is already past.
        return timestamp * 1000 - System.currentTimeMillis();
    }

    public static long startOfToday() {
        // Gives midnight at the start of the current day in the default time zone, in
        // milliseconds.
        final Date today = new Date();
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(today);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
