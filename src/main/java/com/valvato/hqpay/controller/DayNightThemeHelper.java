/*
 * Chooses light or dark styling for payment screens from two inputs: whether the HQPayConfig
 * allows force dark, and whether the device is in night mode. The activity gets the day-night
 * theme, and the WebView gets force dark on, only when both hold. Every other case, including a
 * null config, falls back to the default theme and force dark off.
 */
package com.valvato.hqpay.controller;

import android.app.Activity;
import android.os.Build;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.valvato.hqpay.R;
import com.valvato.hqpay.config.HQPayConfig;
import com.valvato.hqpay.utils.HQPayUtils;

public class DayNightThemeHelper {
    /**
     * Activity.setTheme applies only to views inflated after it, so callers need this before
     * setContentView.
     */
    static public void setActivityMode(Activity activity, HQPayConfig config) {
        boolean isForceDark = config == null ? false : config.isForceDarkAllowed();
        if (isForceDark) {
            if (HQPayUtils.isNightMode(activity)) {
                activity.setTheme(R.style.HQPay_DayNightTheme);
                Log.d("DayNightManager", "HQPay_DayNightTheme");
            } else {
                activity.setTheme(R.style.HQPay_DefaultTheme);
                Log.d("DayNightManager", "HQPay_DefaultTheme");
            }
        } else {
            activity.setTheme(R.style.HQPay_DefaultTheme);
            Log.d("DayNightManager", "HQPay_DefaultTheme");
        }
    }

    static public void setWebMode(WebView webView, HQPayConfig config) {
        if (webView == null) {
            return;
        }
        // WebSettings.setForceDark exists from API 29 on; on older devices the WebView settings
        // are left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            boolean isForceDark = config == null ? false : config.isForceDarkAllowed();
            if (isForceDark) {
                if (HQPayUtils.isNightMode(webView.getContext())) {
                    webView.getSettings().setForceDark(WebSettings.FORCE_DARK_ON);
                } else {
                    webView.getSettings().setForceDark(WebSettings.FORCE_DARK_OFF);
                }
            } else {
                webView.getSettings().setForceDark(WebSettings.FORCE_DARK_OFF);
            }
        }
    }
}
