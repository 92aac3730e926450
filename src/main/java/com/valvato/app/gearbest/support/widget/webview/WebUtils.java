/*
 * Static helpers for WebView pages of the app's own sites. writeCookies puts app, user and device
 * state into cookies for a page's host. appendQueryParam and appendDefaultParams add missing query
 * parameters and keep the fragment. normalizeUrl drops trailing slashes, and removeJsInterfaces
 * removes three named JavaScript interfaces. extractHost and isCookieHost decide which URLs get
 * cookies: gearbest.com and gearbest.net and their subdomains, or http(s) hosts shaped like
 * 10.x.x.x. No state is kept between calls.
 */
package com.valvato.app.gearbest.support.widget.webview;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import com.valvato.app.gearbest.GearbestApplication;
import com.valvato.app.gearbest.common.device.DeviceChecker;
import com.valvato.app.gearbest.util.AesUtil;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.LanguageUtils;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.model.home.manager.AuthManager;
import com.valvato.app.gearbest.support.storage.AppPrefs;

public class WebUtils {

    public static void writeCookies(Context context, WebView webView, String url) {

        // A null or empty host means the URL is not a cookie host, so no cookie is written.
        String host = extractHost(url);
        if (TextUtils.isEmpty(host)) {
            return;
        }
        // Subdomains fold into the parent domain with a leading dot, so cookies cover every
        // subdomain; "m.gearbest.com:8080" becomes ".gearbest.com". The bare "gearbest.com" and
        // 10.x hosts keep their host and port.
        if (host.contains(".gearbest.net")) {
            host = ".gearbest.net";
        } else if (host.contains(".gearbest.com")) {
            host = ".gearbest.com";
        }
        LogUtils.logDebug("write_cookies url:" + url);
        LogUtils.logDebug("write_cookies host:" + host);

        String language = LanguageUtils.getSavedLanguage(context).getKey();

        // Defaults apply when no preference is saved yet.
        String countryCode = AppPrefs.getStringPrefWithDefault(context, "prefs_country_code", "US");
        String currencyCode = AppPrefs.getStringPrefWithDefault(context, "prefs_currency_code", "USD");
        String pipeline = AppPrefs.getStringPrefWithDefault(context, AppPrefs.pipeline, "GB");

        String session_id = GearbestApplication.getInstance().getSession_id();
        // A missing session id is written as an empty sessionid value.
        if (session_id == null) {
            session_id = "";
        }
        boolean googleServicesEnabled = GearbestUtil.checkGooglePlayServices(context, false);

        String androidId = GearbestUtil.getDeviceId(context);
        String TabletGearbest = DeviceChecker.isPhone() ? "false" : "true";

        // CookieSyncManager.getInstance, used for the sync below, throws unless createInstance has
        // been called first.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);

        cookieManager.setCookie(host, "cashier_app_api_ver=" + "1.0");
        cookieManager.setCookie(host, "gb_lang=" + language);
        cookieManager.setCookie(host, "gbm_pipeline=" + pipeline);
        cookieManager.setCookie(host, "gbm_currencyCode=" + currencyCode);
        cookieManager.setCookie(host, "gbm_countryCode=" + countryCode);
        cookieManager.setCookie(host, "authorization=" + AuthManager.getUserToken());
        cookieManager.setCookie(host, "sessionid=" + session_id);
        cookieManager.setCookie(host, "app-type=android");
        cookieManager.setCookie(host, "app-version=ver7.6.6");

        // Written as 1 or 0.
        cookieManager.setCookie(host, "android-support-google=" + (googleServicesEnabled ? 1 : 0));
        cookieManager.setCookie(host, "imei=" + androidId);
        // imei holds the raw device id, while appid holds the encrypted form of the same id;
        // device holds the encrypted "true" or "false" tablet flag.
        String deviceId = AesUtil.encrypt(androidId, false);
        cookieManager.setCookie(host, "appid=" + deviceId);
        String tablet = AesUtil.encrypt(TabletGearbest, false);
        cookieManager.setCookie(host, "device=" + tablet);
        // cookie for testing
        boolean staging = "0".equals(AppPrefs.getCustomTesting(context));
        // Staging is on when the testing preference equals "0". The staging cookies go to two
        // fixed domains whatever the page host is, and setAcceptThirdPartyCookies exists only from
        // API 21.
        if (staging) {
            if (Build.VERSION.SDK_INT >= 21) {
                cookieManager.setAcceptThirdPartyCookies(webView, true);
            }
            cookieManager.setCookie(".gearbest.com", "staging=true");
            cookieManager.setCookie(".gbtcdn.com", "staging=true");
        }
        // Flushes the cookies written above to storage.
        CookieSyncManager.getInstance().sync();

    }

    public static String appendQueryParam(String url, String key, String value) {
        if(TextUtils.isEmpty(url) || !(url.toLowerCase().startsWith("http") || url.toLowerCase().startsWith("gearbest://"))) {
            return url;
        }
        String fragment = null;
        // The URL is cut at '#' and the piece after it is put back at the end, so the parameter
        // goes before the fragment: "x?a=1#top" with b=2 gives "x?a=1&b=2#top".
        if(url.contains("#")){
            String[] urls = url.split("#");
            if(urls.length > 1){
                url = urls[0];
                fragment = urls[1];
            }
        }
        Uri parse = Uri.parse(url);
        String defaultParams = "";
        // The key is added only when it is missing or empty in the query; the value is inserted
        // exactly as given.
        if(TextUtils.isEmpty(parse.getQueryParameter(key))) {
            defaultParams += key + "=" + value;
        }
        // '?' starts a new query and '&' extends an existing one; the test runs on the URL without
        // its fragment.
        if(url.contains("?")) {
            url = defaultParams.length() > 0 ? url + '&' + defaultParams : url;
        } else {
            url = defaultParams.length() > 0 ? url + '?' + defaultParams : url;
        }
        if(!TextUtils.isEmpty(fragment)){
            url = url + "#" + fragment;
        }
        return url;
    }

    public static String appendDefaultParams(String url) {

        if(TextUtils.isEmpty(url) || !url.toLowerCase().startsWith("http")) {
            return url;
        }

        String fragment = null;
        if(url.contains("#")){
            String[] urls = url.split("#");
            if(urls.length > 1){
                url = urls[0];
                fragment = urls[1];
            }
        }

        Uri parse = Uri.parse(url);
        String platform = parse.getQueryParameter("platform");
        String type = parse.getQueryParameter("type");
        String language = parse.getQueryParameter("language");
        String version = parse.getQueryParameter("ver");
        String appPipeLine = parse.getQueryParameter("appPipeLine");

        String defaultParams = "";
        if(TextUtils.isEmpty(platform)) {
            defaultParams += "platform=android&";
        }
        if(TextUtils.isEmpty(type)) {
            defaultParams += "type=app&";
        }
        if(TextUtils.isEmpty(appPipeLine)){
            defaultParams += "appPipeLine=" + AppPrefs.getStringPrefWithDefault(GearbestApplication.getContext(),AppPrefs.pipeline,"GB") + "&";
        }
        if(TextUtils.isEmpty(language)) {
            defaultParams += "language=" + LanguageUtils.getSavedLanguage(GearbestApplication.getContext()).getKey() + "&";
        }
        if(TextUtils.isEmpty(version)) {
            // The same version string is written into the app-version cookie.
            defaultParams += "ver=7.6.6&";
        }
        if(defaultParams.endsWith("&")){
            defaultParams = defaultParams.substring(0,defaultParams.length() - 1);
        }

        if(url.contains("?")) {
            url = defaultParams.length() > 0 ? url + '&' + defaultParams : url;
        } else {
            url = defaultParams.length() > 0 ? url + '?' + defaultParams : url;
        }
        if(!TextUtils.isEmpty(fragment)){
            url = url + "#" + fragment;
        }
        return url;
    }

    public static String extractHost(String url) {
        String host = null;
        if (!TextUtils.isEmpty(url)) {
            try {
                Uri uri = Uri.parse(url);
                // only gearbest & staging have cookies
                if (isCookieHost(uri.getScheme(), uri.getHost())) {
                    int port = uri.getPort();
                    if (port == -1 || port == 80) {
                        host = uri.getHost();
                    } else {
                        host = uri.getHost() + ":" + port;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return host;
    }

    private static boolean isCookieHost(String scheme, String uriHost) {
        if (TextUtils.isEmpty(uriHost)) {
            return false;
        }
        String h = uriHost.toLowerCase();
        // The match is exact or on a dot-prefixed suffix, so "notgearbest.com" is rejected; for
        // these domains the scheme is not checked.
        if (h.equals("gearbest.com") || h.endsWith(".gearbest.com")
                || h.equals("gearbest.net") || h.endsWith(".gearbest.net")) {
            return true;
        }
        // matches() tests the whole host, so it needs exactly four parts starting with 10, each of
        // one to three digits; the digit values are not range-checked.
        return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) && h.matches("10(\\.\\d{1,3}){3}");
    }

    /**
     * 去掉结尾的 '/' 字符
     * @return url
     */
    public static String normalizeUrl(String uri) {
        try {
            Uri mUri = Uri.parse(uri);
            String fragment = mUri.getFragment();
            if (TextUtils.isEmpty(fragment) || fragment.equals("/")) {
                fragment = "";
            } else {
                fragment = "#" + fragment;
            }
            String path =  mUri.getPath();
            if (path.endsWith("/")) {
                path = path.substring(0, path.length() - 1);
            }
            String query = mUri.getEncodedQuery() == null ? "" : "?" + mUri.getEncodedQuery();
            uri = mUri.getScheme() + "://" + mUri.getEncodedAuthority() + path + query + fragment;
        } catch (Exception e) {
        }
        return uri;
    }

    /**
     * 防止远程代码执行漏洞。
     */
    public static void removeJsInterfaces(Object thiz) {
        // Null and non-WebView arguments are ignored.
        if (thiz != null && thiz instanceof WebView) {
            WebView webView = (WebView) thiz;
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        }
    }
}
