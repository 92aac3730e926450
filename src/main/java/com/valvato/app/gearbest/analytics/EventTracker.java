/*
 * Collects analytics events and hands them, with country and language fields added, to
 * GlaDataReporter. The advertising ID is fetched on a background thread and cached in AppPrefs,
 * and getAdvertisingId reads it from there, returning an empty string until the fetch has saved a
 * value. trackEvent and trackSearch both go through sendEvent. sendEvent adds the common fields,
 * turns JSON-looking strings into JSONObject values and lists into comma text, then reports.
 */
package com.valvato.app.gearbest.analytics;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.valvato.app.gearbest.GearbestApplication;
import com.valvato.app.gearbest.MainActivity;
import com.valvato.app.gearbest.util.ActivityStack;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.LanguageUtils;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.model.category.activity.GoodsSearchResultActivity;
import com.valvato.app.gearbest.support.storage.AppPrefs;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 事件追踪 管理类
 *
 */
public class EventTracker {

    /**
     * 获取广告ID
     * @param context 句柄
     * @return id
     */
    public static String getAdvertisingId(Context context) {
        // Reads only the cached value, which stays empty until the worker thread in
        // fetchAdvertisingId has saved one.
        return AppPrefs.getStringPrefWithDefault(context, AppPrefs.advertisingId, "");
    }

    /**
     * 获取设备号
     * @param context 句柄
     * @return id
     */
    public static String getDeviceId(Context context) {
        try {
            // Any exception from the lookup is printed and turned into an empty string, so callers
            // never see the failure.
            return GearbestUtil.getDeviceId(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取广告ID
     * @param context 句柄
     */
    public static void fetchAdvertisingId(Context context) {
        // A cached non-empty ID means an earlier fetch already succeeded, so no thread is started.
        String adId = EventTracker.getAdvertisingId(context);
        // 尚未获取到广告ID
        if (TextUtils.isEmpty(adId)) {
            // The Play services lookup blocks and may not run on the main thread, so it runs on a
            // plain worker thread; this method returns at once and the value appears in
            // preferences later.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                        String advertisingId = adInfo.getId();
                        // 保存广告ID
                        AppPrefs.saveStringPref(context, AppPrefs.advertisingId, advertisingId);
                        LogUtils.logDebug("advertisingId:" + advertisingId);
                    } catch (Exception e) {
                        // When the lookup fails nothing is saved, so the next call to
                        // fetchAdvertisingId tries again.
                        e.printStackTrace();
                    }
                }
            }).start();

        }
    }

    /**
     * 事件追踪
     * @param context 句柄
     * @param eventName 事件名
     */
    public static void trackEvent(Context context, String eventName) {
        // Passing null lets sendEvent create a fresh map that holds only the common fields.
        EventTracker.sendEvent(context, eventName, null);
    }

    /**
     * 事件追踪
     * @param context 句柄
     * @param eventName 事件名
     * @param eventValues 事件参数
     */
    public static void sendEvent(final Context context, final String eventName,
                                  final Map<String, Object> eventValues) {
        // A non-null map is changed in place, so the common fields and converted values end up in
        // the caller's own map.
        Map<String, Object> valuesMap = eventValues;
        try {
            if (valuesMap == null) {
                valuesMap = new HashMap<>();
            }
            // These three fields are written on every event and overwrite any caller values under
            // the same keys; "US" and "GB" are used when nothing is saved.
            valuesMap.put("af_country_code", AppPrefs.getStringPrefWithDefault(
                    GearbestApplication.getInstance(), "prefs_country_code", "US"));
            valuesMap.put("af_national_code", AppPrefs.getStringPrefWithDefault(
                    GearbestApplication.getInstance(), AppPrefs.countryCode, "GB"));
            valuesMap.put("af_lang",
                    LanguageUtils.getSavedLanguage(GearbestApplication.getInstance()).getKey());
            // 转换参数为json对象
            for (String key : valuesMap.keySet()) {
                // Replacing the value of an existing key does not change the HashMap's structure,
                // so these puts are allowed while iterating keySet.
                Object value = valuesMap.get(key);
                if (value != null) {
                    if (value instanceof String) {
                        String valueStr = value.toString();
                        JSONObject jsonObject = null;
                        try {
                            // A string that parses as a JSON object is sent as a JSONObject; plain
                            // text such as "US" fails here and in the retry, and stays a string.
                            jsonObject = new JSONObject(valueStr);
                        } catch (Exception e) {
                        }
                        try {
                            if (jsonObject == null) {
                                // Retry for escaped JSON: each backslash-quote pair becomes a
                                // plain quote, so text like {\"a\":1} is parsed as {"a":1}.
                                jsonObject = new JSONObject(valueStr.replace("\\\"", "\""));
                            }
                        } catch (Exception e) {
                        }
                        if (jsonObject != null) {
                            valuesMap.put(key, jsonObject);
                        }
                    } else if (value instanceof List) {
                        // A list is flattened to its toString without brackets, e.g. [red, blue]
                        // becomes "red, blue".
                        valuesMap.put(key, value.toString().replace("[", "").replace("]", ""));
                    }
                }
            }
        } catch (Exception e) {
            // A failure here is only printed; the event is still logged and reported with whatever
            // the map holds by then.
            e.printStackTrace();
        }

        LogUtils.logDebugWithTag("TrackUtil", "eventName:" + (eventName == null ? "" : eventName)
                + ", eventValues:" + (valuesMap != null ? valuesMap : ""));

        if (GearbestUtil.isActivityFinishing(context)) {
            // 查找存活的MainActivity
            ArrayList<Activity> list = ActivityStack.getActivities();
            for (Activity activity : list) {
                if (activity != null && !activity.isFinishing() && activity instanceof MainActivity) {
                    break;
                }
            }
        }
        // The enriched map goes to GlaDataReporter together with the raw event name.
        GlaDataReporter.trackEvent(eventName, valuesMap);
    }

    /**
     * 事件发送
     * @param activity Activity
     * @param searchType 搜索方式
     * @param keyword 关键字
     * @param ikeyword 智能提示关键字
     * @param length 商品数
     */
    public static void trackSearch(Context activity, String searchType, String keyword,
                                   String ikeyword, int length) {
        // The search type is kept in a static field on GoodsSearchResultActivity, so it is shared
        // with whatever reads it later.
        GoodsSearchResultActivity.searchType = searchType;
        Map<String, Object> values = new HashMap<>();
        String searchFromName = AppPrefs.getStringPrefWithDefault(activity,
                AppPrefs.searchFromName, "Home");
        String tabId = AppPrefs.getStringPrefWithDefault(activity, AppPrefs.homeTab, "");
        // af_inner records where the search started; with nothing saved it becomes
        // {"name":"Home","tab":""}, and any source other than Home carries only name.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name", searchFromName);
            if ("Home".equals(searchFromName)) {
                jsonObject.put("tab", tabId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        values.put("af_search_type", searchType);
        values.put("af_search_keyword", keyword);
        values.put("af_search_Ikeyword", ikeyword);
        // As a JSONObject rather than a String, this value passes through the conversion in
        // sendEvent unchanged.
        values.put("af_inner", jsonObject);
        values.put("goods_nums", length);
        // sendEvent writes these three keys again from the same preferences, so the values stay
        // the same.
        values.put("af_country_code", AppPrefs.getStringPrefWithDefault(
                GearbestApplication.getInstance(), "prefs_country_code", "US"));
        values.put("af_national_code", AppPrefs.getStringPrefWithDefault(
                GearbestApplication.getInstance(), AppPrefs.countryCode, "GB"));
        values.put("af_lang",
                LanguageUtils.getSavedLanguage(GearbestApplication.getInstance()).getKey());
        // Reported under the fixed event name af_search.
        EventTracker.sendEvent(activity, "af_search", values);
    }

}
