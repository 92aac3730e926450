/*
 * Opens the in-app customer chat for a signed-in user, or sends a signed-out user to the login and
 * registration screen instead. startIm reads the stored email and first name from AppPrefs and
 * derives a display name from them. It resolves country and language from the device locale, with
 * stored fallbacks, and passes everything to the IM SDK builder before calling startup. Web links
 * that the chat opens are routed into the app's own WebViewActivity.
 */
package com.valvato.app.gearbest.analytics;

import android.content.Context;
import android.text.TextUtils;

import com.valvato.app.gearbest.GearbestApplication;
import com.valvato.app.gearbest.model.account.activity.LoginRegActivity;
import com.valvato.app.gearbest.support.storage.AppPrefs;
import com.valvato.app.gearbest.support.widget.webview.WebViewActivity;
import com.valvato.app.gearbest.util.LanguageUtils;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.util.StringUtils;
import com.im.sdk.IMSdk;
import com.im.sdk.intf.IWebUrlLoadingView;

import java.util.Locale;

public class ImHelper {
    public static void startIm() {
        Context appContext = GearbestApplication.getContext();

        // Returns before any SDK setup, so the chat is never started without a session. The login
        // screen is launched from the application context.
        if (!AppPrefs.isLoggedIn(appContext)) {
            //提示登录或注册
            appContext.startActivity(LoginRegActivity.getStartIntent(appContext));
            return;
        }

        String userEmail = AppPrefs.getStringPrefWithDefault(appContext, "prefs_email", "");
        String nickname = AppPrefs.getStringPrefWithDefault(appContext, "prefs_firstname", "");
        if (nickname == null || "null".equals(nickname) || nickname.length() == 0) {
            try {
                nickname = userEmail.substring(0, userEmail.indexOf("@"));
            } catch (Exception e) {
                nickname = userEmail;
            }
        }

        String displayName = StringUtils.capitalizeWords(nickname);
        // The device locale wins. The stored country code (default "US") and the saved language
        // key are used only when the locale reports an empty value.
        String country = Locale.getDefault().getCountry();
        String language = Locale.getDefault().getLanguage();
        if (TextUtils.isEmpty(country)) {
            country = AppPrefs.getStringPrefWithDefault(appContext, "prefs_country_code", "US");
        }

        if (TextUtils.isEmpty(language)) {
            language = LanguageUtils.getSavedLanguage(appContext).getKey();
        }

        LogUtils.logDebug("startIM country " + country);
        LogUtils.logDebug("startIM language " + language);
        LogUtils.logDebug("startIM context " + appContext + ", " + appContext.getPackageName());

        // Keeps nulls from the fallbacks away from the SDK setters, so each one receives a string.
        country = country == null ? "" : country;
        language = language == null ? "" : language;

        IMSdk.create(appContext)
                .setWebSiteId("YOUR_IM_WEB_SITE_ID")
                .setEmail(userEmail)
                .setNickName(displayName)
                .setRelease(true)
                .setDevelop(false)
                .setV3Version(true)
                .setLogEnabled(LogUtils.isEnabled())
                .setCountryCode(country)
                .setLanguage(language)
                .setReferer("referer")
                .setWebUrlLoadingView(new IWebUrlLoadingView() {
                    // Links from the chat are shown in the app's WebViewActivity with their title,
                    // and true is returned for every URL.
                    @Override
                    public boolean onLoadingUrl(Context context, final String url, final String title) {
                        WebViewActivity.show(context, url, title);
                        return true;
                    }
                }).startup();
    }
}
