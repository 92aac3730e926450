/*
 * Keeps one shared Toast holder so that each new message cancels the previous toast before a new
 * one is shown. getInstance builds the singleton from the application context on its first call;
 * show cancels the current toast, builds a new one and shows it if the text is not empty, catching
 * any throwable from the toast calls.
 */
package com.valvato.hqpay.widget;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.valvato.hqpay.utils.HQPayUtils;

/**
 * 各个渠道统一使用同一个Toast，避免频繁弹出toast的问题
 */

public class ToastHelper {
    private static ToastHelper instance;
    private Toast toast;
    private Context context;

    private ToastHelper(Context context) {
        this.context = context;
        try {
            toast = new Toast(context);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static ToastHelper getInstance(Context context) {
        if (HQPayUtils.isFinished(context)) {
            context = context.getApplicationContext();
        }
        // Only the first call's context is used; once the instance exists, later contexts are
        // ignored.
        if (instance == null) {
            synchronized (ToastHelper.class) {
                instance = new ToastHelper(context.getApplicationContext());
            }
        }
        return instance;
    }

    public void show(CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public void show(CharSequence text, int duration) {
        if (toast != null) {
            try {
                toast.cancel();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        if (HQPayUtils.isFinished(context)) {
            context = context.getApplicationContext();
        }
        try {
            // Texts longer than 15 characters use LENGTH_LONG whatever duration was passed; a null
            // text throws here and the throwable is caught below.
            if (text.length() > 15) {
                duration = Toast.LENGTH_LONG;
            }
            toast = Toast.makeText(context, text, duration);
            // An empty text still replaces the stored toast, so the next call cancels this one,
            // but nothing is shown.
            if (!TextUtils.isEmpty(text)) {
                toast.show();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
