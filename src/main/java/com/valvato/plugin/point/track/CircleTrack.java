/*
 * Static helpers for WebView pages: they tag the page's host with an "app-type=android" cookie and
 * pass new intents on to the circle manager. A static cache, keyed by WebView hash code and then
 * by host, stops the cookie from being set twice for the same pair.
 */
package com.valvato.plugin.point.track;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import com.valvato.plugin.point.circle.CircleManager;
import com.valvato.plugin.point.util.ImpressionLog;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 圈选埋点，web数据埋点
 */

public class CircleTrack implements Serializable {

    /**
     * Maps a WebView hash code to the hosts already given the cookie. It is static, so it is
     * shared by all WebViews.
     */
    private static HashMap<Integer, HashMap<String, Boolean>> cache = new HashMap<>();

    /**
     * Does nothing when the WebView has no URL or the URL cannot be parsed into a host.
     */
    public static void addCookies(WebView webView){
        String host = getHost(webView);
        if(!TextUtils.isEmpty(host)){
            int webViewId = webView.hashCode();
            HashMap<String, Boolean> data = cache.get(webViewId);
            if(data != null){
                // When this WebView is already cached, all other WebViews' entries are cleared
                // first, leaving only this one. New WebViews are added without clearing.
                cache.clear();
                Boolean flag = data.get(host);
                if(flag == null || !flag){
                    addCookies(webView.getContext(), host);
                    data.put(host, true);
                }
                cache.put(webViewId, data);
            }else{
                data = new HashMap<>();
                addCookies(webView.getContext(), host);
                data.put(host, true);
                cache.put(webViewId, data);
            }
        }
    }

    private static String getHost(WebView webView){
        String h5Url = webView == null ? null : webView.getUrl();
        if(!TextUtils.isEmpty(h5Url)){
            try {
                Uri uri = Uri.parse(h5Url);
                int port = uri.getPort();
                // Ports -1 (none given) and 80 give the bare host; for example, port 8080 gives
                // host plus ":8080".
                if (port != -1 && port != 80) {
                    return uri.getHost() + ":" + port;
                } else {
                    return uri.getHost();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private static void addCookies(Context context, String host){
        CookieManager instance = CookieManager.getInstance();
        instance.setAcceptCookie(true);
        instance.setCookie(host, "app-type=android");
        // The cookie is set on the host string, not a full URL, and the legacy CookieSyncManager
        // sync is then requested.
        CookieSyncManager.createInstance(context).sync();
        ImpressionLog.debug("addCookies", "app-type to " + host);
    }

    /**
     * 把新的Intent交给圈选管理器处理
     */
    public static void onNewIntent(Object obj, Intent intent) {
        // Only Activity callers are forwarded; anything else is ignored.
        if(obj instanceof Activity){
            CircleManager circleManager = CircleManager.getInstance();
            if(circleManager != null){
                circleManager.onNewIntent(intent);
            }
        }
    }
}
