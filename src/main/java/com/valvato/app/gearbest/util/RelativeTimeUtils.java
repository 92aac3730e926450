/*
 * Turns timestamps and durations into display strings. formatTimeAgo takes a time in seconds,
 * measures how long ago it was in milliseconds, and picks a unit from the size of that gap,
 * falling back to an absolute date at 60 days or more; the toX helpers convert the gap with
 * truncating division. formatDuration turns a count of seconds into an HH:mm:ss string with an
 * optional day prefix and reads the localized day label through the application instance.
 */
package com.valvato.app.gearbest.util;

import android.content.Context;

import com.valvato.app.gearbest.GearbestApplication;
import com.valvato.app.gearbest.R;

import java.text.SimpleDateFormat;

public class RelativeTimeUtils {

    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd, yyyy HH:mm:ss");

    /**
     * Each helper truncates, so 119,999 ms gives 1 minute, not 2.
     */
    private static long toSeconds(long date) {
        return date / 1000L;
    }

    private static long toMinutes(long date) {
        return toSeconds(date) / 60L;
    }
    private static long toHours(long date) {
        return toMinutes(date) / 60L;
    }
    private static long toDays(long date) {
        return toHours(date) / 24L;
    }
    private static long toWeeks(long date) {
        return toDays(date) / 7L;
    }

    public static String formatTimeAgo(Context context, long time) {
        StringBuffer sbf = new StringBuffer();
        long now = System.currentTimeMillis();
        // time is in seconds, so it is scaled to milliseconds before subtracting; a time in the
        // future gives a negative span and so reads as "just now".
        long span = now - (time * 1000L);
        long minutes = 60 * 1000L;
        long hours = 60 * minutes;
        long days = 24 * hours;
        long weeks = 7 * days;
        long sixtyDays = 60 * days;
        long amount = 0;
        if (span < minutes) {
            return context.getString(R.string.just_now);
        } else if (span < hours) {
            amount = toMinutes(span);
            if (amount <= 1) {
                sbf.append(1);
            } else {
                sbf.append(amount);
            }
            if (amount <= 1)
                sbf.append(" ").append(context.getString(R.string.minute));
            else
                sbf.append(" ").append(context.getString(R.string.minutes));
        } else if (span < days) {
            amount = toHours(span);
            if (amount <= 1) {
                sbf.append(1);
            } else {
                sbf.append(amount);
            }
            if (amount <= 1)
                sbf.append(" ").append(context.getString(R.string.hour));
            else
                sbf.append(" ").append(context.getString(R.string.hours));
        } else if (span < 2 * days) {
            return context.getString(R.string.yesterday);
        } else if (span < weeks) {
            amount = toDays(span);
            if (amount <= 1) {
                sbf.append(1);
            } else {
                sbf.append(amount);
            }
            if (amount <= 1)
                sbf.append(" ").append(context.getString(R.string.day));
            else
                sbf.append(" ").append(context.getString(R.string.days));
        } else if (span < sixtyDays) {
            amount = toWeeks(span);
            if (amount <= 1) {
                sbf.append(1);
            } else {
                sbf.append(amount);
            }
            if (amount <= 1)
                sbf.append(" ").append(context.getString(R.string.week));
            else
                sbf.append(" ").append(context.getString(R.string.weeks));
        } else {
            // The absolute date is built from the original seconds value, not from the span.
            return TimeUtils.formatWith(time, TimeUtils.DATE_FORMAT);
        }
        sbf.append(" ").append(context.getString(R.string.ago));
        return sbf.toString();
    }

    public static String formatDuration(long second, boolean isDay, boolean needFormatTextDay) {

        long ms = second * 1000;
        // Zero or negative input gives an all-zero time, with a "0" day label only when
        // needFormatTextDay is set.
        if (ms <= 0) {
            if (needFormatTextDay) {
                return "0" + GearbestApplication.getInstance().getString(R.string.day_or_days) + " " + "00:00:00";
            } else {
                return "00:00:00";
            }
        }

        long duration = second * 1000L;

        long ms_per_day = 24 * 60 * 60 * 1000;

        int day = 0;
        // Removes whole days by repeated subtraction, leaving duration below one day.
        while (duration >= ms_per_day) {
            day += 1;
            duration -= ms_per_day;
        }

        // An exact multiple of a day is shown as one day fewer plus "24:00:00": 86,400 s gives
        // "24:00:00", and 172,800 s gives "1" and then "24:00:00", joined by the day label or a
        // colon. This path adds the day count even when isDay is false.
        if (duration <= 0) {
            // 为 24:00:00
            day -= 1;
            if (day == 0) {
                return "24:00:00";
            } else {
                if (needFormatTextDay) {
                    return day + GearbestApplication.getInstance().getString(R.string.day_or_days) + " " + "24:00:00";
                } else {
                    return day + ":" + "24:00:00";
                }
            }
        }

        try {
            StringBuffer formatBuff = new StringBuffer();
            // When isDay is false, whole days are dropped: 90,000 s leaves one hour and prints
            // "01:00:00", or "1:01:00:00" with isDay set and no text label.
            if (isDay) {
                formatBuff.append(day);
                if (needFormatTextDay) {
                    formatBuff.append(GearbestApplication.getInstance().getString(R.string.day_or_days) + " ");
                } else {
                    formatBuff.append(":");
                }
            }
            long hour = (duration) / (60 * 60 * 1000);
            long minute = (duration - hour * (60 * 60 * 1000)) / (60 * 1000);
            long second1 = (duration - hour * (60 * 60 * 1000) - minute * (60 * 1000)) / 1000;
            if (second1 >= 60) {
                second1 %= 60;
                minute += second1 / 60;
            }
            if (minute >= 60) {
                minute %= 60;
                hour += minute / 60;
            }

            // Each field is zero-padded to two digits; hour stays below 24 because whole days were
            // already removed.
            if (hour < 10) {
                formatBuff.append("0");
            }
            formatBuff.append(hour).append(":");
            if (minute < 10) {
                formatBuff.append("0");
            }
            formatBuff.append(minute).append(":");
            if (second1 < 10) {
                formatBuff.append("0");
            }
            formatBuff.append(second1);
            // 00:00:00

            return formatBuff.toString();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "00:00:00";
    }
}
