/*
 * Bridges page script to the app: methods marked @JavascriptInterface become callable from
 * JavaScript once this object is added to a WebView, and they run on a WebView background thread,
 * so resize and setSupportSwipe post their view changes to the main looper. appsflyer merges
 * banner attribution kept on the CustomWebview into event JSON before sending it to EventTracker,
 * and may create that attribution from the first SKU click. attachInfo returns encrypted device
 * data, mediaViewer opens an image and video viewer, scrollable toggles the pager, and showSource
 * hands page HTML to the callback. When built with the one-argument constructor, webview stays
 * null and the view-related calls do nothing.
 */
package com.valvato.app.gearbest.support.widget.webview;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;

import com.valvato.app.gearbest.GearbestApplication;
import com.valvato.app.gearbest.analytics.EventTracker;
import com.valvato.app.gearbest.common.config.ApiConfig;
import com.valvato.app.gearbest.common.device.DeviceChecker;
import com.valvato.app.gearbest.model.home.activity.DetailedImageActivity;
import com.valvato.app.gearbest.model.home.bean.Picture;
import com.valvato.app.gearbest.support.widget.CustomViewPager;
import com.valvato.app.gearbest.util.ActivityStack;
import com.valvato.app.gearbest.util.AesUtil;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.LogUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 为JS调用的操作类
 */
public class LocalInterface implements Serializable {

    public static final String JS_INJECT_NAME = "local_obj";
    /**
     * Receives page HTML from showSource; it is set only by the constructors.
     */
    private HtmlSourceCallback localInterfaceImpl;
    /**
     * Null until setCustomViewPager is called; scrollable ignores calls while it is null.
     */
    private CustomViewPager viewPager;
    /**
     * Null when built with the one-argument constructor; it also holds the AppsFlyerInfos shared
     * across calls for the current page.
     */
    private CustomWebview webview;

    @JavascriptInterface
    public void appsflyer(String eventName, String eventValue) {
        // A null or empty event name sends nothing.
        if (TextUtils.isEmpty(eventName)) {
            return;
        }

        LogUtils.logDebug("web_appsflyer eventName " + eventName);
        LogUtils.logDebug("web_appsflyer eventValue " + eventValue);

        // Banner attribution stored on the web view survives between calls, so an earlier event on
        // the same page can supply it.
        AppsFlyerInfos bannerInfo = null;
        if(this.webview != null){
            bannerInfo = this.webview.getBannerInfo();
        }

        Map<String, Object> eventInfo = new HashMap<>();
        // Any parse or JSON error is only printed; the event is still sent below with whatever
        // keys reached eventInfo, which is an empty map when eventValue is not valid JSON.
        try {
            JSONObject jsonObject = new JSONObject(eventValue);
            // Adds an empty media-source object so the key loop below always visits it and can
            // fill it with banner fields.
            if (!jsonObject.has("af_inner_mediasource")) {
                jsonObject.put("af_inner_mediasource", new JSONObject());
            }

            // Without stored attribution, an "af_sku_click" builds it from the click's own media
            // source and saves it on the web view, so this event and later ones reuse it.
            if(bannerInfo == null && this.webview != null && "af_sku_click".equals(eventName)){
                JSONObject eventInnerMediaSource = jsonObject.optJSONObject("af_inner_mediasource");
                if(eventInnerMediaSource != null){
                    String page_title = eventInnerMediaSource.optString("page_title");
                    String screenName = eventInnerMediaSource.optString("name");
                    String tracking_title = eventInnerMediaSource.optString("tracking_title");
                    String rank = eventInnerMediaSource.optString("rank");
                    String lc = eventInnerMediaSource.optString("lc");
                    String bannerName;
                    // banner_name falls back to the "name" field when the page omits it.
                    if(eventInnerMediaSource.has("banner_name")){
                        bannerName = eventInnerMediaSource.optString("banner_name");
                    }else{
                        bannerName = eventInnerMediaSource.optString("name");
                    }
                    String inId = eventInnerMediaSource.optString("inID");
                    bannerInfo = new AppsFlyerInfos(page_title,screenName,rank,"",bannerName,tracking_title,inId,lc,"");
                    webview.setBannerInfo(bannerInfo);
                }
            }

            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                JSONObject value = null;
                // Only the two media-source objects are enriched, and only when attribution
                // exists; every other key is copied unchanged below.
                if (bannerInfo != null && ("af_inner".equals(key) || "af_inner_mediasource".equals(key))) {
                    value = jsonObject.optJSONObject(key);

                    // The page title is taken from "page", then "page_title", then the stored
                    // attribution; "page" is then dropped and the result written as "page_title",
                    // e.g. {"page":"cart"} becomes {"page_title":"cart", ...}.
                    String page = value.optString("page");
                    if (TextUtils.isEmpty(page)) {
                        page = value.optString("page_title");
                    }
                    if (TextUtils.isEmpty(page)) {
                        page = bannerInfo.getPage();
                    }
                    value.remove("page");
                    value.put("page_title", page);

                    // Fields the page already sent win; stored values only fill the gaps.
                    if (!value.has("banner_rank")) {
                        value.put("banner_rank", bannerInfo.getBanner_rank());
                    }
                    if (!value.has("banner_type")) {
                        value.put("banner_type", bannerInfo.getBanner_type());
                    }
                    if (!value.has("banner_name")) {
                        value.put("banner_name", bannerInfo.getBanner_name());
                    }
                    if (!value.has("banner_id")) {
                        value.put("banner_id", bannerInfo.getID());
                    }
                    if (!value.has("lc")) {
                        value.put("lc", bannerInfo.getLc());
                    }
                    if (!value.has("name")) {
                        value.put("name", bannerInfo.getChannel());
                    }
                    // Unlike the fields above, a non-empty stored type overwrites whatever the
                    // page sent.
                    if (!TextUtils.isEmpty(bannerInfo.getType())) {
                        value.put("type", bannerInfo.getType());
                    }

                    // Keeps the enriched media source of a SKU click as a string on the
                    // attribution object.
                    if("af_inner_mediasource".equals(key) && "af_sku_click".equals(eventName)){
                        bannerInfo.setAf_inner_mediasource(value.toString());
                    }

                }

                // Enriched objects replace the originals; all other values go in exactly as
                // org.json parsed them.
                if (value != null) {
                    eventInfo.put(key, value);
                } else {
                    eventInfo.put(key, jsonObject.opt(key));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        EventTracker.sendEvent(GearbestApplication.getContext(), eventName, eventInfo);
    }

    /**
     * 客户端传递给H5的信息里附加额外信息
     */
    @JavascriptInterface
    public String attachInfo() {
        long startTime = System.currentTimeMillis();
        String result;
        JSONObject jsonObject = new JSONObject();
        try {
            // Fields are gathered into one JSON object; a failure partway leaves a partial object
            // that is still encrypted and returned.
            String deviceID = GearbestUtil.getDeviceId(GearbestApplication.getContext());
            // "true" means the device check did not report an emulator.
            String device = DeviceChecker.isEmulator() ? "false" : "true";
            // Wall clock minus time since boot gives the boot moment in epoch milliseconds, e.g.
            // 1,000,000 − 400,000 = 600,000.
            long bootTime = System.currentTimeMillis() - SystemClock.elapsedRealtime();
            jsonObject.put("imei", deviceID);
            jsonObject.put("appid", AesUtil.encrypt(deviceID, false));
            jsonObject.put("device", AesUtil.encrypt(device, false));
            jsonObject.put("startupTime", bootTime);
            jsonObject.put("installedApps", new JSONArray());
        } catch (Exception e) {
            e.printStackTrace();
        }
        String deviceData = jsonObject.toString();
        // The whole JSON, which already holds encrypted fields, is encrypted once more; the page
        // receives only this string.
        result = AesUtil.encrypt(deviceData, false);
        long endTime = System.currentTimeMillis();
        LogUtils.logDebug("LocalInterface get deviceInfo origin:" + deviceData);
        LogUtils.logDebug("LocalInterface get deviceInfo result:" + result);
        LogUtils.logDebug("LocalInterface get deviceInfo cost:" + (endTime - startTime));
        return result;
    }

    @JavascriptInterface
    public void mediaViewer(String list, int position) {
        // Any failure, such as bad JSON, a non-object element or no activity on the stack, is
        // printed and no viewer opens.
        try {
            ArrayList<Picture> images = new ArrayList<>();
            JSONArray jsonArray = new JSONArray(list);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject packJson = jsonArray.optJSONObject(i);
                String type = packJson.optString("type");
                String url = packJson.optString("url");
                String thumb, videoId = null;
                // "pic" and "image" entries use their URL as both thumbnail and original; any
                // other type is treated as a video link, whose id is extracted and whose preview
                // image URL replaces the url.
                if ("pic".equals(type) || "image".equals(type)) {
                    thumb = url;
                } else {
                    videoId = ApiConfig.extractVideoId(url);
                    url = ApiConfig.getVideoImageUrl(videoId);
                    thumb = url;
                }

                Picture picture = new Picture();
                picture.setImg_url(thumb);
                picture.setImg_original(url);
                // videoId stays null for image entries.
                picture.setYoutubeVideoId(videoId);
                images.add(picture);
            }
            // The viewer is started from the top activity on the stack and opens at the given
            // position.
            Activity top = ActivityStack.top();
            top.startActivity(DetailedImageActivity.getStartIntent(top, images, position, true, true));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    // adapts the webview height, invoked from javascript; 0 means wrap content
    @JavascriptInterface
    public void resize(final int dp) {
        // Without a web view there is nothing to resize.
        if (webview == null) {
            return;
        }
        // Posted to the main looper because layout changes must run on the UI thread, not on the
        // bridge thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams param = webview.getLayoutParams();
                if (dp == 0) {
                    // -2 is ViewGroup.LayoutParams.WRAP_CONTENT.
                    param.height = -2;
                    webview.setLayoutParams(param);
                    LogUtils.logDebug("web_resize WRAP_CONTENT");
                    // notify
                    webview.notifyHeightChanged(0);
                } else {
                    // Converts dp to pixels with truncation: 200 dp at density 2.75 gives 550, and
                    // 3 dp at 1.5 gives 4.
                    int heightDip = (int) (dp * webview.getResources().getDisplayMetrics().density);
                    // Layout params are reapplied only when the height changes, but listeners are
                    // notified on every call.
                    if (heightDip != param.height) {
                        param.height = heightDip;
                        webview.setLayoutParams(param);
                        LogUtils.logDebug("web_resize " + param.height);
                    }
                    // notify
                    webview.notifyHeightChanged(heightDip);
                }
            }
        });
    }

    @JavascriptInterface
    public void scrollable(boolean scrollable) {
        LogUtils.logDebug("LocalInterface viewpager scrollable:" + scrollable);
        if (viewPager != null) {
            viewPager.setCanScroll(scrollable);
        }
    }

    /**
     * Must be called before scrollable has any effect.
     */
    public void setCustomViewPager(CustomViewPager viewPager) {
        this.viewPager = viewPager;
    }

    @JavascriptInterface
    public void setSupportSwipe(final boolean supportSwipe) {
        if (webview == null) {
            return;
        }
        // Uses the same main-looper hop as resize.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                webview.setSupportSwipe(supportSwipe);
            }
        });
    }

    @JavascriptInterface
    public void showSource(String data) {
        // Forwards the string to the callback given at construction.
        localInterfaceImpl.setHtmlSource(data);
    }

    /**
     * Leaves webview null, so banner attribution, resize and setSupportSwipe are all skipped.
     */
    public LocalInterface(HtmlSourceCallback local) {
        this(null, local);
    }

    public LocalInterface(CustomWebview customWebview, HtmlSourceCallback local) {
        webview = customWebview;
        localInterfaceImpl = local;
    }
}
