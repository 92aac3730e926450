/*
 * Turns tel:, sms:, mailto: and market: links from a WebView into system ACTION_VIEW intents
 * started from the held activity; any other URL is left for the WebView.
 */
package com.im.sdk.ui.browser;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * 处理WebView中拨打电话等行为
 */
public final class WebViewActionViewHelper {

    public static final String ACTION_VIEW_TEL = "tel:";
    public static final String ACTION_VIEW_SMS = "sms:";
    public static final String ACTION_VIEW_MAILTO = "mailto:";
    public static final String ACTION_VIEW_MARKET = "market:";

    public Activity activity;

    public WebViewActionViewHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * 根据特定URL 判断是否进行拨号等行为
     *
     * @return 是否已处理
     */
    public boolean handleSpecialUrl(String specialUrl) {
        if (!TextUtils.isEmpty(specialUrl)) {
            // Prefix matching ignores case, but the original string is what gets parsed, so
            // "TEL:123" matches and "TEL:123" is passed on unchanged.
            String url = specialUrl.toLowerCase();
            if (url.startsWith(ACTION_VIEW_TEL)
                    || url.startsWith(ACTION_VIEW_SMS)
                    || url.startsWith(ACTION_VIEW_MAILTO)
                    || url.startsWith(ACTION_VIEW_MARKET)) {
                //使用系统功能来发送电话\短信\邮件\跳转应用市场的地址
                return launchIntent(specialUrl);
            }
        }
        return false;
    }


    /**
     * 拨打打电话或者发送短信等intent
     *
     * @param paramsStr 传递的参数；
     *                  例如：tel:10000（电话）/sms:100(短信)
     * @return 是否已处理
     */
    public final boolean launchIntent(String paramsStr) {
        // Without an activity this returns false, so the caller lets the WebView handle the link.
        if (activity != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(paramsStr));
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // No app can open this link, and the WebView cannot load these schemes either.
            }
            return true;
        }
        return false;
    }
}
