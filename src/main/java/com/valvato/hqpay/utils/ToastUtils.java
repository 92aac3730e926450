/*
 * Shows toasts from any Context, skipping the call when HQPayUtils.isFinished reports the Context
 * finished. Every overload that takes no duration uses Toast.LENGTH_LONG. The toast is built on
 * the application Context and given its text afterwards, and any Throwable is printed instead of
 * propagating to the caller.
 */
package com.valvato.hqpay.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Description: 显示Toast
 */
public class ToastUtils {

    public static void showLongToast(Context context, int msg) {
        showToast(context, msg, Toast.LENGTH_LONG);
    }

    public static void showToast(Context context, CharSequence text) {
        showToast(context, text, Toast.LENGTH_LONG);
    }

    public static void showToast(Context context, int resId) {
        showToast(context, resId, Toast.LENGTH_LONG);
    }

    /**
     * Using the application Context means the toast does not keep an Activity reference. The text
     * is set after makeText, which is given null.
     */
    public static void showToast(final Context context, final CharSequence text, final int duration) {
        if (HQPayUtils.isFinished(context))
            return;

        try {
            Toast toast = Toast.makeText(context.getApplicationContext(), null, duration);
            toast.setText(text);
            toast.show();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void showToast(final Context context, final int resId, final int duration) {
        if (HQPayUtils.isFinished(context))
            return;

        try {
            Toast toast = Toast.makeText(context.getApplicationContext(), null, duration);
            toast.setText(resId);
            toast.show();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
