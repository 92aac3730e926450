/*
 * Shows a ticking countdown to an absolute wall-clock target in one of four layouts:
 * days:hours:minutes:seconds, the same with a day-count label, hours:minutes:seconds, or
 * minutes:seconds. Styling comes from XML attributes or setters and is pushed onto the inflated
 * TextViews by applyStyle. A countdown starts with an update call that passes firstTime true,
 * which creates the Handler. Each update recomputes the time left from System.currentTimeMillis,
 * renders it against the previous fields kept in timeParts, and posts the same mode again one
 * second later through scheduleUpdate. Ticking stops when the target passes (the listener's
 * onFinish fires), when the listener is null or the Activity is finishing, or when reset is
 * called.
 */
package com.valvato.app.gearbest.support.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.util.DisplayUtils;
import com.valvato.app.gearbest.support.widget.image.BitmapScaler;

/**
 * The context must be an Activity, because every update method casts it to Activity to check
 * isFinishing.
 */
public class CountDownView extends LinearLayout {
    private int pendingValue = 9;
    /**
     * Each update call overwrites this, even with null. The posted runnable re-invokes an update
     * only while this is non-null and targetTime is positive.
     */
    private CountDownListener listener;
    /**
     * Absolute end time in epoch milliseconds, compared against System.currentTimeMillis. 0 means
     * no countdown, which the posted runnable treats as stop.
     */
    private long targetTime = 0;
    /**
     * Created only by an update call with firstTime true, on the calling thread's Looper. While
     * null, scheduleUpdate posts nothing, so the view renders once and then stays frozen.
     */
    private Handler handler;
    private TextView dayView, hourView, minuteView, secondView, daysView, dayDividerView, hourDividerView, minuteDividerView, secondDividerView;
    /**
     * Last rendered fields split from the formatted string. They have four entries in the two day
     * modes, three in hours mode and two in minutes mode. Comparing new values against them lets a
     * tick skip setText on fields that did not change.
     */
    private String[] timeParts;
    /**
     * Passed to scheduleUpdate so that the posted runnable calls back into the same update method
     * that scheduled it.
     */
    private final int MODE_DAY_COUNTDOWN = 1;//倒计时：包含“天显示在最左边”
    private final int MODE_HOUR_COUNTDOWN = 2;//倒计时：包含“小时，分钟，秒”
    private final int MODE_MINUTE_COUNTDOWN = 3;//倒计时：包含“分钟，秒”
    private final int MODE_DAY_TEXT_COUNTDOWN = 4;//倒计时：包含“21 DAYS”在最左边
    /**
     * Used as the style argument of setTypeface on all nine text views in applyStyle. The
     * attribute constructor may switch it to bold.
     */
    private int textStyle = Typeface.NORMAL;

    /**
     * Kept for dp conversion, resource lookup and the Activity finishing check.
     */
    private Context context;
    /**
     * text
     */
    private int textColor;
    /**
     * divider
     */
    private int dividerColor;
    /**
     * background
     */
    private int textBackgroundColor;
    /**
     * background
     */
    private Drawable textBackgroundDrawable;
    /**
     * text size
     */
    private int textSize;
    /**
     * fixed min width
     */
    private boolean fixedMinWidth;
    /**
     * text  padding
     */
    private int textPadding;
    /**
     * divider padding
     */
    private int dividerPadding;
    /**
     * icon
     */
    private Drawable iconDrawable;


    /**
     * icon size
     */
    private int iconSize;

    /**
     * icon  padding right
     */
    private int iconPadding;


    /**
     * No attributes are read here, so the color ints stay 0 (fully transparent), the text size is
     * 0 and fixedMinWidth is false. The setters and then applyStyle are needed to give the view a
     * visible style.
     */
    public CountDownView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Inflates the layout into this view, binds the nine text views and then applies the current
     * style fields. The fields must already hold their values when this runs, which is why the
     * attribute constructor reads them first.
     */
    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_countdown, this);

        daysView = findViewById(R.id.view_countdown_days);
        dayView = findViewById(R.id.view_countdown_day);
        hourView = findViewById(R.id.view_countdown_hour);
        minuteView = findViewById(R.id.view_countdown_minute);
        secondView = findViewById(R.id.view_countdown_second);
        dayDividerView = findViewById(R.id.view_countdown_divder_day);
        hourDividerView = findViewById(R.id.view_countdown_divder_hour);
        minuteDividerView = findViewById(R.id.view_countdown_divder_minute);
        secondDividerView = findViewById(R.id.view_countdown_divder_second);
        applyStyle();
    }

    /**
     * Bound by showIcon, and only when an icon drawable is configured.
     */
    private ImageView iconView;

    /**
     * Posts one run of the given mode's update after 1000 ms. That update calls this again, so a
     * chain of single posts makes up the tick. The delay is counted from each run, but the time
     * shown is always recomputed from the clock, so late runs do not skew the digits.
     */
    private void scheduleUpdate(int mode){
        if (handler == null) {
            return;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Checked at run time because reset can clear targetTime and listener between
                // posting and running.
                if (targetTime > 0 && listener != null) {
                    if (mode == MODE_HOUR_COUNTDOWN) {
                        updateHoursOnly(false, targetTime, listener);
                    }else if (mode == MODE_MINUTE_COUNTDOWN){
                        updateMinutesOnly(false,targetTime,listener);
                    }else if (mode == MODE_DAY_COUNTDOWN){
                        updateWithDays(false,targetTime,listener);
                    }else if (mode == MODE_DAY_TEXT_COUNTDOWN){
                        updateDaysText(false, targetTime, listener);
                    }
                }
            }
        }, 1000);
    }

    /**
     * The cast requires iconDrawable to be a BitmapDrawable. iconSize is converted from dp and the
     * bitmap is scaled to a square of that many pixels. iconPadding becomes the right padding.
     */
    private void showIcon() {
        iconView = findViewById(R.id.view_countdown_icon);
        iconView.setVisibility(View.VISIBLE);
        Bitmap bitmap = ((BitmapDrawable) iconDrawable).getBitmap();
        int iconSizePx = DisplayUtils.dpToPx(context, iconSize);
        BitmapDrawable iconD = new BitmapDrawable(context.getResources(), BitmapScaler.scaleBitmap(bitmap, iconSizePx, iconSizePx, true));
        iconView.setImageDrawable(iconD);
        iconView.setPadding(0, 0, iconPadding, 0);
    }


    /***
     * 日期计算
     */
    public String formatWithDays(long millisecond) {
        // Integer division drops the sub-second remainder, so 90061999 ms becomes 90061 s.
        long totalSeconds = millisecond / 1000;
        // With 90061 s, day is 90061/86400 = 1. Hour is (90061 % 86400)/3600 = 3661/3600 = 1,
        // minute is 61/60 = 1 and second is 1. The result is "1:01:01:01".
        long day = totalSeconds / (60 * 60 * 24);
        long hour = (totalSeconds % (60 * 60 * 24) / (60 * 60));
        long minute = (totalSeconds % 3600) / 60;
        long second = totalSeconds % 60;

        StringBuilder timeBuilder = new StringBuilder();
        // Days are not padded, so the first field can have any number of digits and is "0" under a
        // day. The day modes test for that "0".
        String tempDay = String.valueOf(day);
        timeBuilder.append(tempDay);
        timeBuilder.append(":");
        String tempHour = String.valueOf(hour);
        // Pads one digit to two, e.g. 5 becomes "05". Hour is below 24 and minute and second below
        // 60, so two digits always suffice.
        if (tempHour.length() < 2) {
            tempHour = "0" + tempHour;
        }
        timeBuilder.append(tempHour).append(":");

        String tempMinute = String.valueOf(minute);
        if (tempMinute.length() < 2) {
            tempMinute = "0" + tempMinute;
        }
        timeBuilder.append(tempMinute).append(":");

        String tempSecond = String.valueOf(second);
        if (tempSecond.length() < 2) {
            tempSecond = "0" + tempSecond;
        }

        timeBuilder.append(tempSecond);
        return timeBuilder.toString();
    }

    /***
     * 格式化时间显示时分秒
     */
    public String formatHoursMinutesSeconds(long millisecond) {
        long totalSeconds = millisecond / 1000;
        // Hours are not reduced modulo 24 here. 90061 s gives 25 hours, so the result is
        // "25:01:01".
        long hour = (totalSeconds / (60 * 60));
        long minute = (totalSeconds % 3600) / 60;
        long second = totalSeconds % 60;

        StringBuilder timeBuilder = new StringBuilder();

        String tempHour = String.valueOf(hour);
        if (tempHour.length() < 2) {
            tempHour = "0" + tempHour;
        }
        timeBuilder.append(tempHour).append(":");

        String tempMinute = String.valueOf(minute);
        if (tempMinute.length() < 2) {
            tempMinute = "0" + tempMinute;
        }
        timeBuilder.append(tempMinute).append(":");


        String tempSecond = String.valueOf(second);
        if (tempSecond.length() < 2) {
            tempSecond = "0" + tempSecond;
        }
        timeBuilder.append(tempSecond);
        return timeBuilder.toString();
    }

    /***
     * 格式化时间 显示分秒
     */
    public String formatMinutesSeconds(long millisecond) {
        long totalSeconds = millisecond / 1000;
        // Only the minutes within the current hour are kept. 3725 s gives (3725 % 3600)/60 = 2 and
        // 3725 % 60 = 5, so the result is "02:05".
        long minute = (totalSeconds % 3600) / 60;
        long second = totalSeconds % 60;

        StringBuilder timeBuilder = new StringBuilder();

        String tempMinute = String.valueOf(minute);
        if (tempMinute.length() < 2) {
            tempMinute = "0" + tempMinute;
        }
        timeBuilder.append(tempMinute).append(":");

        String tempSecond = String.valueOf(second);
        if (tempSecond.length() < 2) {
            tempSecond = "0" + tempSecond;
        }
        timeBuilder.append(tempSecond);
        return timeBuilder.toString();

    }

    public void applyStyle() {

        // Twice whatever dpToPx returns for textSize, applied only to the four number views when
        // fixedMinWidth is set. If that returns 24 for a size of 12, the minimum width is 48 px.
        int minWidth = DisplayUtils.dpToPx(context, textSize) * 2;
        daysView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        dayView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        hourView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        minuteView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        secondView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        dayDividerView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        hourDividerView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        minuteDividerView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        secondDividerView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        daysView.setTypeface(null, textStyle);
        dayView.setTypeface(null, textStyle);
        hourView.setTypeface(null, textStyle);
        minuteView.setTypeface(null, textStyle);
        secondView.setTypeface(null, textStyle);
        dayDividerView.setTypeface(null, textStyle);
        hourDividerView.setTypeface(null, textStyle);
        minuteDividerView.setTypeface(null, textStyle);
        secondDividerView.setTypeface(null, textStyle);
        if (fixedMinWidth) {
            dayView.setMinWidth(minWidth);
            hourView.setMinWidth(minWidth);
            minuteView.setMinWidth(minWidth);
            secondView.setMinWidth(minWidth);
        }
        daysView.setTextColor(textColor);
        dayView.setTextColor(textColor);
        hourView.setTextColor(textColor);
        minuteView.setTextColor(textColor);
        secondView.setTextColor(textColor);
        // The color is applied first so that a non-null background drawable below replaces it.
        // Without a drawable, the color stays.
        dayView.setBackgroundColor(textBackgroundColor);
        hourView.setBackgroundColor(textBackgroundColor);
        minuteView.setBackgroundColor(textBackgroundColor);
        secondView.setBackgroundColor(textBackgroundColor);
        if (textBackgroundDrawable != null) {
            dayView.setBackgroundDrawable(textBackgroundDrawable);
            hourView.setBackgroundDrawable(textBackgroundDrawable);
            minuteView.setBackgroundDrawable(textBackgroundDrawable);
            secondView.setBackgroundDrawable(textBackgroundDrawable);
        }
        // textPadding is already in pixels (the attribute constructor converts it). Only left and
        // right padding are set; top and bottom become 0.
        dayView.setPadding(textPadding, 0, textPadding, 0);
        hourView.setPadding(textPadding, 0, textPadding, 0);
        minuteView.setPadding(textPadding, 0, textPadding, 0);
        secondView.setPadding(textPadding, 0, textPadding, 0);
        dayDividerView.setTextColor(dividerColor);
        hourDividerView.setTextColor(dividerColor);
        minuteDividerView.setTextColor(dividerColor);
        secondDividerView.setTextColor(dividerColor);
        dayDividerView.setPadding(dividerPadding, 0, dividerPadding, 0);
        hourDividerView.setPadding(dividerPadding, 0, dividerPadding, 0);
        minuteDividerView.setPadding(dividerPadding, 0, dividerPadding, 0);
        secondDividerView.setPadding(dividerPadding, 0, dividerPadding, 0);
        // Setter values take effect only when this method runs again. Each run re-hides daysView
        // and the last divider; updateDaysText may show daysView again.
        daysView.setVisibility(View.GONE);
        secondDividerView.setVisibility(View.GONE);//默认最后一个是不显示的，所以隐藏
        // Runs only when an icon was configured; otherwise the icon view keeps its layout default.
        if (iconDrawable != null) {
            showIcon();
        }
    }

    /**
     * Day mode hides the day field and its divider while the day count is "0". The first call must
     * pass firstTime true, or no handler exists and no tick is ever posted.
     */
    public void updateWithDays(boolean firstTime, long targetTimeMills, CountDownListener countDownListener) {

        this.listener = countDownListener;
        // A missing context, a finishing Activity or a null listener cancels pending ticks. The
        // listener field has already been overwritten above, possibly with null.
        if (context == null || ((Activity) context).isFinishing() || !(countDownListener != null)) {
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            return;
        }
        hourView.setVisibility(View.VISIBLE);
        hourDividerView.setVisibility(View.VISIBLE);
        minuteView.setVisibility(View.VISIBLE);
        secondView.setVisibility(View.VISIBLE);
        // Stored so that the posted runnable can pass the same target back in.
        targetTime = targetTimeMills;
        // Recomputed from the wall clock on every tick, so the digits follow real time even when a
        // tick runs late.
        long dur = targetTimeMills - System.currentTimeMillis();
        // A target at or before now fires onFinish and removes pending ticks. No new tick is
        // posted, so this chain does not call onFinish again.
        if (dur < 1) {

            countDownListener.onFinish();
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            return;
        } else {
            // A fresh start cancels whatever the old handler had pending before replacing it, so
            // two chains never tick on one view.
            if (firstTime) {
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                }
                handler = new Handler();
            }

        }

        // For example, a dur of 90061000 splits into "1", "01", "01" and "01".
        String timeStr = formatWithDays(dur);
        String[] timesTmp = timeStr.split(":");
        // timeParts is shared by all four modes. It is rebuilt whenever its length does not match
        // the field count of the current mode.
        if (timeParts == null || timeParts.length != timesTmp.length) {
            // First render with this field count: the array is adopted and every view is written,
            // including the day visibility.
            timeParts = timesTmp;
            dayView.setText(timeParts[0]);
            if ("0".equals(timeParts[0])){
                dayView.setVisibility(GONE);//去掉为0的天数
                dayDividerView.setVisibility(GONE);//去掉为0的天数
            } else{
                dayView.setVisibility(VISIBLE);//显示有天数的天数
                dayDividerView.setVisibility(VISIBLE);//显示有天数的天数
            }
            hourView.setText(timeParts[1]);
            minuteView.setText(timeParts[2]);
            secondView.setText(timeParts[3]);
        } else {
            //day:hour:min:second
            if (!timeParts[0].equals(timesTmp[0])) {
                // Only changed fields are rewritten. Day visibility is rechecked only when the day
                // text changes, e.g. from "1" to "0", which hides the day and its divider.
                timeParts[0] = timesTmp[0];
                dayView.setText(timeParts[0]);
                if ("0".equals(timeParts[0])){
                    dayView.setVisibility(GONE);//去掉为0的天数
                    dayDividerView.setVisibility(GONE);//去掉为0的天数
                } else{
                    dayView.setVisibility(VISIBLE);//显示有天数的天数
                    dayDividerView.setVisibility(VISIBLE);//显示有天数的天数
                }
            }
            if (!timeParts[1].equals(timesTmp[1])) {
                timeParts[1] = timesTmp[1];
                hourView.setText(timeParts[1]);
            }

            if (!timeParts[2].equals(timesTmp[2])) {
                timeParts[2] = timesTmp[2];
                minuteView.setText(timeParts[2]);
            }
            if (!timeParts[3].equals(timesTmp[3])) {
                timeParts[3] = timesTmp[3];
                secondView.setText(timeParts[3]);
            }
        }

        // Every render that gets this far posts the next tick for the same mode.
        scheduleUpdate(MODE_DAY_COUNTDOWN);
    }

    /**
     * 倒计时：包含“21 DAYS”在最左边
     */
    public void updateDaysText(boolean firstTime, long targetTimeMills, CountDownListener countDownListener) {
        // Day-text mode shows the count in daysView as a label followed by the day_or_days string.
        // dayView and its divider are always hidden.
        this.listener = countDownListener;
        if (context == null || ((Activity) context).isFinishing() || !(countDownListener != null)) {
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            return;
        }
        dayView.setVisibility(View.GONE);//去掉为0的天数
        dayDividerView.setVisibility(View.GONE);//去掉为0的天数
        hourView.setVisibility(View.VISIBLE);
        hourDividerView.setVisibility(View.VISIBLE);
        minuteView.setVisibility(View.VISIBLE);
        secondView.setVisibility(View.VISIBLE);
        targetTime = targetTimeMills;
        long dur = targetTimeMills - System.currentTimeMillis();
        if (dur < 1) {

            countDownListener.onFinish();
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            return;
        } else {
            if (firstTime) {
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                }
                handler = new Handler();
            }
        }

        String timeStr = formatWithDays(dur);
        String[] timesTmp = timeStr.split(":");
        if (timeParts == null || timeParts.length != timesTmp.length) {
            // A count of "0" hides the label; otherwise a count of 21 shows as "21 " followed by
            // the resource string.
            timeParts = timesTmp;
            String days = timeParts[0];
            if ("0".equals(days)) {//天数为0的时候隐藏
                daysView.setVisibility(View.GONE);
            } else {
                daysView.setText(days + " " + getContext().getResources().getString(R.string.day_or_days));
                daysView.setVisibility(View.VISIBLE);
            }

            hourView.setText(timeParts[1]);
            minuteView.setText(timeParts[2]);
            secondView.setText(timeParts[3]);

        } else {
            //day:hour:min:second
            if (!timeParts[0].equals(timesTmp[0])) {
                timeParts[0] = timesTmp[0];
                String days = timeParts[0];
                if ("0".equals(days)) {//天数为0的时候隐藏
                    daysView.setVisibility(View.GONE);
                } else {
                    daysView.setText(days + " " + getContext().getResources().getString(R.string.day_or_days));
                    daysView.setVisibility(View.VISIBLE);
                }

            }
            if (!timeParts[1].equals(timesTmp[1])) {
                timeParts[1] = timesTmp[1];
                hourView.setText(timeParts[1]);
            }

            if (!timeParts[2].equals(timesTmp[2])) {
                timeParts[2] = timesTmp[2];
                minuteView.setText(timeParts[2]);
            }
            if (!timeParts[3].equals(timesTmp[3])) {
                timeParts[3] = timesTmp[3];
                secondView.setText(timeParts[3]);
            }
        }

        scheduleUpdate(MODE_DAY_TEXT_COUNTDOWN);
    }

    /***
     * 时分秒倒计时
     */
    public void updateHoursOnly(boolean firstTime, long targetTimeMills, CountDownListener countDownListener) {
        // Hours mode can show more than 24 hours, because formatHoursMinutesSeconds does not split
        // off days.
        this.listener = countDownListener;
        if (context == null || ((Activity) context).isFinishing() || !(countDownListener != null)) {
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            return;
        }
        dayView.setVisibility(View.GONE);//去掉为0的天数
        dayDividerView.setVisibility(View.GONE);//去掉为0的天数
        hourView.setVisibility(View.VISIBLE);
        hourDividerView.setVisibility(View.VISIBLE);
        minuteView.setVisibility(View.VISIBLE);
        secondView.setVisibility(View.VISIBLE);
        targetTime = targetTimeMills;
        long dur = targetTimeMills - System.currentTimeMillis();
        if (dur < 1) {
            countDownListener.onFinish();
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            return;
        } else {
            if (firstTime) {
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                }
                handler = new Handler();
            }

        }

        String timeStr = formatHoursMinutesSeconds(dur);
        String[] timesTmp = timeStr.split(":");
        hourView.setText(timesTmp[0]);
        minuteView.setText(timesTmp[1]);
        secondView.setText(timesTmp[2]);
        if (timeParts == null || timeParts.length != timesTmp.length) {
            timeParts = timesTmp;
            hourView.setText(timeParts[0]);
            minuteView.setText(timeParts[1]);
            secondView.setText(timeParts[2]);
        } else {
            //hour:min:second
            if (!timeParts[0].equals(timesTmp[0])) {
                timeParts[0] = timesTmp[0];
                hourView.setText(timeParts[0]);
            }
            if (!timeParts[1].equals(timesTmp[1])) {
                timeParts[1] = timesTmp[1];
                minuteView.setText(timeParts[1]);
            }
            if (!timeParts[2].equals(timesTmp[2])) {
                timeParts[2] = timesTmp[2];
                secondView.setText(timeParts[2]);
            }

        }

        scheduleUpdate(MODE_HOUR_COUNTDOWN);

    }

    public void updateMinutesOnly(boolean firstTime, long targetTimeMills, CountDownListener countDownListener) {
        // Minutes mode hides the day and hour views and shows minutes within the hour plus
        // seconds.
        this.listener = countDownListener;
        if (context == null || ((Activity) context).isFinishing() || !(countDownListener != null)) {
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            return;
        }
        dayView.setVisibility(View.GONE);//去掉为0的天数
        dayDividerView.setVisibility(View.GONE);//去掉为0的天数
        hourView.setVisibility(View.GONE);
        hourDividerView.setVisibility(View.GONE);
        minuteView.setVisibility(View.VISIBLE);
        secondView.setVisibility(View.VISIBLE);
        targetTime = targetTimeMills;
        long dur = targetTimeMills - System.currentTimeMillis();
        if (dur < 1) {

            countDownListener.onFinish();
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            return;
        } else {
            if (firstTime) {
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                }
                handler = new Handler();
            }

        }

        // For example, 125000 ms left gives "02:05".
        String timeStr = formatMinutesSeconds(dur);
        String[] timesTmp = timeStr.split(":");
        if (timeParts == null || timeParts.length != timesTmp.length) {
            timeParts = timesTmp;
            minuteView.setText(timeParts[0]);
            secondView.setText(timeParts[1]);
        } else {
            //min:second
            if (!timeParts[0].equals(timesTmp[0])) {
                timeParts[0] = timesTmp[0];
                minuteView.setText(timeParts[0]);
            }


            if (!timeParts[1].equals(timesTmp[1])) {
                timeParts[1] = timesTmp[1];
                secondView.setText(timeParts[1]);
            }

        }

        scheduleUpdate(MODE_MINUTE_COUNTDOWN);
    }


    /** Drops a running countdown: pending ticks are cancelled and the target is cleared. */
    public void reset() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // The handler itself is kept, so a later update call with firstTime false can still
        // schedule ticks on it.
        targetTime = 0;
        listener = null;
    }

    public interface CountDownListener {
        /**
         * Called on the handler's thread once the time left reaches zero or below. The view posts
         * no further tick after it.
         */
        void onFinish();
    }

    public void setDividerColor(int dividerColor) {
        // Only stored. Like the other style setters below, it takes effect when applyStyle runs
        // next.
        this.dividerColor = dividerColor;
    }

    public void setShowStyle(int showStyle) {
        // Changes visibility at once, only for 101, 102 and 103; any other value does nothing.
        // Later renders set visibility themselves: the day, day-text and hour modes show the hour
        // views again on every tick, so 102 lasts only until then in those modes.
        switch (showStyle) {
            case 101:
                dayView.setVisibility(View.GONE);
                dayDividerView.setVisibility(View.GONE);
                break;
            case 102:
                hourView.setVisibility(View.GONE);
                hourDividerView.setVisibility(View.GONE);
                break;
            case 103:// d:h:m:s
                dayView.setVisibility(View.VISIBLE);
                dayDividerView.setVisibility(View.VISIBLE);
                hourView.setVisibility(View.VISIBLE);
                hourDividerView.setVisibility(View.VISIBLE);
                break;

        }
    }

    public void setTextBackgroundColor(int textBackgroundColor) {
        this.textBackgroundColor = textBackgroundColor;
    }

    public void setTextBackgroundDraw(Drawable textBackgroundDrawable) {
        this.textBackgroundDrawable = textBackgroundDrawable;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setTextStyle(int textStyle) {
        // Expects a Typeface style constant, such as Typeface.BOLD.
        this.textStyle = textStyle;
    }

    /**
     * Reads the attributes by index and converts the two text paddings from dp to px, then
     * inflates. initView applies these fields immediately, so they must be read first. The
     * defaults are red text and dividers, a transparent background, size 12 and a fixed minimum
     * width.
     */
    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CountDownView);
        textColor = ta.getColor(8, Color.RED);
        dividerColor = ta.getColor(1, Color.RED);
        textBackgroundColor = ta.getColor(6, Color.TRANSPARENT);
        textBackgroundDrawable = ta.getDrawable(7);
        // Text size and icon size are read as plain integers with a default of 12. They are later
        // used as sp and dp.
        textSize = ta.getInt(10, 12);
        fixedMinWidth = ta.getBoolean(3, true);
        // time style: "blod" means bold, anything else normal
        String timeStyle = ta.getString(11);
        // The comparison ignores case. A missing attribute yields null, which equalsIgnoreCase
        // treats as no match.
        if ("blod".equalsIgnoreCase(timeStyle)) {
            textStyle = Typeface.BOLD;
        }
        textPadding = DisplayUtils.dpToPx(context, ta.getInt(12, 0));
        dividerPadding = DisplayUtils.dpToPx(context, ta.getInt(9, 0));
        iconSize = ta.getInt(5, 12);
        iconPadding = ta.getInt(4, 0);
        iconDrawable = ta.getDrawable(0);
        // Recycled before initView, which uses only the values copied into fields.
        ta.recycle();
        initView(context);
    }
}
