/*
 * Reports push notification events and the device's push token to the app server. Each report
 * gathers device, user, country and language fields into a parameter map and sends it through
 * RequestClient to a path under /user. refreshFcmToken fetches a fresh Firebase installation
 * token, stores it in preferences, and reportPushToken then reads it back. reportPushToken chooses
 * between the FCM and Huawei tokens. lastPushTokenSignature is shared static state that skips
 * sending the same token report twice in one process.
 */
package com.valvato.app.gearbest.model.account.manager;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.valvato.app.gearbest.GearbestApplication;
import com.valvato.app.gearbest.analytics.EventTracker;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.LanguageUtils;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.support.network.RequestClient;
import com.valvato.app.gearbest.support.storage.AppPrefs;
import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.installations.InstallationTokenResult;

import java.util.Map;

import org.json.JSONObject;

/**
 * 消息推送数据上报
 */

public class PushReporter {

    public static void deleteFcmInstance() {
        FirebaseInstallations.getInstance().delete();
    }

    /**
     * Public entry point that passes its arguments unchanged to sendNotificationStats.
     */
    public static void uploadNotificationStats(Map<String, String> map, Bundle bundle, int uploadType) {
        sendNotificationStats(map, bundle, uploadType);
    }

    /**
     * Concatenation of the last sent token fields; it exists only in memory, so a new process
     * always sends once.
     */
    private static String lastPushTokenSignature;
    /**
     * 消息统计数据上传
     * uploadType:0 上传展示数据 1:上传点击数据
     */
    private static void sendNotificationStats(Map<String, String> map, Bundle bundle, int uploadType) {
        Context context = GearbestApplication.getContext();
        LogUtils.logDebug("notificationUpload map " + map);
        LogUtils.logDebug("notificationUpload bundle " + bundle);
        try {
            Map<String, String> params = new ArrayMap<>();
            String afJson = "" ;
            String pushId = "" ;
            String pushTime = "" ;
            String userId = AppPrefs.getUserId(context);
            // A non-null map is read before the bundle; if both are null the push id, time and af
            // data stay empty.
            if (map != null) {
                afJson = map.get("af") ;
                pushId = map.get("push_id") ;
                pushTime = map.get("push_time") ;
            } else if (bundle != null) {
                afJson = bundle.getString("af") ;
                pushId = bundle.getString("push_id") ;
                pushTime = bundle.getString("push_time") ;
            }
            String mediaSource = "" ;
            String campaignId = "" ;
            try {
                // A missing or unparsable af value leaves media source and campaign empty, but the
                // report is still sent.
                if (!TextUtils.isEmpty(afJson)) {
                    JSONObject af = new JSONObject(afJson) ;
                    mediaSource = af.optString("pid") ;
                    campaignId = af.optString("c") ;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Epoch seconds, the same in every time zone.
            long time = System.currentTimeMillis() / 1000 ;
            String gmtTime = String.valueOf(time) ;
            params.put("apnsTopic", "gearbest") ;
            params.put("mediaSource", mediaSource) ;
            params.put("campagin", campaignId) ;
            params.put("pushId", pushId) ;
            params.put("pushTime", pushTime) ;
            params.put("deviceType", "android") ;
            params.put("deviceId", GearbestUtil.getDeviceId(context)) ;
            params.put("appsFlyerid", EventTracker.getDeviceId(context)) ;
            // A signed-out user is reported as "0".
            params.put("userId", TextUtils.isEmpty(userId) ? "0" : userId) ;
            params.put("country", AppPrefs.getStringPrefWithDefault(GearbestApplication.getInstance(), "prefs_country_code", "US")) ;
            params.put("language", LanguageUtils.getSavedLanguage(GearbestApplication.getInstance()).getKey()) ;
            params.put("appVersion", "7.6.6") ;

            //手机系统版本号
            String mobileVersion = Build.VERSION.RELEASE;
            //手机设备名称
            String mobileName = Build.PRODUCT;
            params.put("osVersion", mobileVersion) ;
            params.put("deviceName", mobileName) ;
            // uploadType 0 sends the time as displayTime to the display path; any other value
            // sends it as clickTime to the click path.
            if (uploadType == 0) {
                params.put("displayTime", gmtTime) ;
            } else {
                params.put("clickTime", gmtTime) ;
            }
            RequestClient.getInstance(context).getString(uploadType == 0 ? "/user/push-displaydata" : "/user/push-clickdata", params, false, null);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void refreshFcmToken() {
        // Passing true forces a new token instead of a cached one; nothing happens if the task
        // fails or returns an empty token.
        FirebaseInstallations.getInstance().getToken(true).addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                InstallationTokenResult result = task.getResult() ;
                if (result != null) {
                    String token = result.getToken() ;
                    if (!TextUtils.isEmpty(token)) {
                        // The token must be saved first, because reportPushToken reads it from
                        // preferences rather than taking it as an argument.
                        AppPrefs.saveStringPref(GearbestApplication.getContext(), "push_fcm_token", token);
                        reportFcmToken();
                    }
                }
            }
        });
    }

    public static void reportFcmToken() {
        reportPushToken();
    }

    /**
     * 上传token到服务器
     */
    private static void reportPushToken() {
        Context context = GearbestApplication.getContext();
        try {
            Map<String, String> params = new ArrayMap<>();
                /*
                    fcmtoken：FCM token
                    pushType：push消息类型（华为传 huawei，FCM传FCM）
                    pushToken：华为push服务返回给app的token
                    pushPower：消息推送开关状态,1为开，0为关
                    apnsTopic：传gearbest
                    appsFlyerId:（appsFlyer_id 用于对设备区分）
                */
            String huaweiToken = AppPrefs.getStringPrefWithDefault(context, "push_huawei_token", "") ;
            // When Google Play services are available only the FCM token is sent, and nothing is
            // sent until one is stored. Without them the Huawei token is used if present.
            if (GearbestUtil.checkGooglePlayServices(context, false)) {
                String fcmToken = AppPrefs.getStringPrefWithDefault(context, "push_fcm_token", "") ;
                if (TextUtils.isEmpty(fcmToken)) {
                    //不需要上传
                    return ;
                }
                params.put("fcmtoken", fcmToken) ;
                params.put("pushType", "FCM") ;
                params.put("pushToken", "") ;
            } else if (!TextUtils.isEmpty(huaweiToken)) {
                params.put("fcmtoken", "") ;
                params.put("pushType", "huawei") ;
                params.put("pushToken", huaweiToken) ;
            } else {
                //不需要上传
                return ;
            }
            params.put("apnsTopic", "gearbest") ;
            params.put("appsFlyerid", EventTracker.getDeviceId(context)) ;
            params.put("deviceId", GearbestUtil.getDeviceId(context)) ;
            params.put("pushPower", AppPrefs.getBooleanPref(context, "push_enable", true) ? "1" : "0") ;
            String userId = AppPrefs.getUserId(context) ;
            params.put("userid", !TextUtils.isEmpty(userId) ? userId : "0") ;
            // Only these five fields decide whether the report is new. For example, turning
            // push_enable off changes pushPower from "1" to "0" and forces a resend, while a
            // change in device id alone does not.
            String sign = params.get("fcmtoken") + params.get("pushType") + params.get("pushToken") + params.get("pushPower") + params.get("userid") ;
            if (sign.equals(lastPushTokenSignature)) {
                return;
            }
            // The signature is recorded before the request is sent.
            lastPushTokenSignature = sign ;
            RequestClient.getInstance(context).getString("/user/push-fcm", params, false, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
