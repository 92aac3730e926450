/*
 * Shows short messages through one shared CustomToast holder. getInstance builds a process-wide
 * instance on first use from an application context, applying the app language first. The other
 * factory and show methods all delegate to getInstance, showShort or showShortRes. Each new toast
 * cancels the previous one, and any message longer than ten characters is shown for the long
 * duration.
 */
package com.valvato.app.gearbest.support.widget;

import android.content.Context;
import android.widget.Toast;

import com.valvato.app.gearbest.GearbestApplication;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.LanguageUtils;

public class ToastHelper {
    private Context context;
    private CustomToast toast;
    private static ToastHelper toastHelper;

    /**
     * A construction failure is printed and leaves toast null; showToast creates one on the first
     * show.
     */
    private ToastHelper(Context context) {
        this.context = context;
        try {
            toast = new CustomToast(this.context);
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }

    }

    public static ToastHelper getInstance(Context context) {
        // Activity 已结束时改用 Application 的 Context
        if (GearbestUtil.isActivityFinishing(context)) {
            context =  GearbestApplication.getInstance();
        }
        // The instance keeps the application context of the first caller; later contexts serve
        // only the finishing check above.
        if (toastHelper == null) {
            // The language is applied to the passed context before its application context is
            // taken.
            LanguageUtils.applyLanguage(context);
            synchronized (ToastHelper.class) {
                toastHelper = new ToastHelper(context.getApplicationContext());
            }
        }
        return toastHelper;
    }

    public static ToastHelper with(Context context) {
        return getInstance(context);
    }

    public static ToastHelper from(Context context) {
        return getInstance(context);
    }

    public static ToastHelper get(Context context) {
        return getInstance(context);
    }

    public static ToastHelper getToast(Context context) {
        return getInstance(context);
    }

    public static ToastHelper create(Context context) {
        return getInstance(context);
    }

    public void showToastText(CharSequence text) {
        showShort(text);
    }

    public void show(int resId) {
        showShortRes(resId);
    }

    public void show(CharSequence text) {
        showShort(text);
    }

    public void showMessage(int resId) {
        showShortRes(resId);
    }

    public void showMessage(CharSequence text) {
        showShort(text);
    }

    public void showText(CharSequence text) {
        showShort(text);
    }

    public void showText(int resId) {
        showShortRes(resId);
    }

    public void showToast(int resId) {
        showShortRes(resId);
    }

    public void showToast(CharSequence text) {
        showShort(text);
    }

    public void showRes(int resId) {
        showShortRes(resId);
    }

    public void showTextRes(int resId) {
        showShortRes(resId);
    }

    public void showResource(int resId) {
        showShortRes(resId);
    }

    public void showToastRes(int resId) {
        showShortRes(resId);
    }

    public void showError(int resId) {
        showShortRes(resId);
    }

    public void showNotice(int resId) {
        showShortRes(resId);
    }

    public void showTip(int resId) {
        showShortRes(resId);
    }

    public void showLongRes(int resId) {
        showRes(resId, Toast.LENGTH_LONG);
    }

    public void showShortRes(int resId) {
        showRes(resId, Toast.LENGTH_SHORT);
    }

    public void showRes(int resId, int duration) {
        // A finishing context is swapped for the application instance, and the swap persists for
        // later calls.
        if (GearbestUtil.isActivityFinishing(context)) {
            context = GearbestApplication.getInstance();
        }
        String text = context.getString(resId);
        showToast(text, duration);

    }

    public void showShort(CharSequence text) {
        showToast(text, Toast.LENGTH_SHORT);
    }

    public void showToast(CharSequence message, int duration) {
        // Cancelling first makes a new message replace the one showing instead of waiting behind
        // it.
        if (toast != null) {
            try {
                toast.cancel();
            }catch (Throwable throwable){
                throwable.printStackTrace();
            }
        }
        if (GearbestUtil.isActivityFinishing(context)) {
            context = GearbestApplication.getInstance();
        }
        try {
            // For example, an 11-character message passed with LENGTH_SHORT is shown with
            // LENGTH_LONG; a null message throws here and is printed.
            if (message.length() > 10) {
                duration = Toast.LENGTH_LONG;
            }
            toast = CustomToast.makeText(context, message, duration);
            toast.show();
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
    }

}
