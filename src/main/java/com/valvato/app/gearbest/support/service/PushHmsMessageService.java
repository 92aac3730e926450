package com.valvato.app.gearbest.support.service;

import android.text.TextUtils;

import com.valvato.app.gearbest.GearbestApplication;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.util.TaskExecutor;
import com.valvato.app.gearbest.model.account.manager.NotificationMessageManager;
import com.valvato.app.gearbest.model.account.manager.PushReporter;
import com.valvato.app.gearbest.support.storage.AppPrefs;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.HmsMessaging;
import com.huawei.hms.push.RemoteMessage;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles Huawei push, which is switched on only when the Google Play services check fails and the
 * "push_enable" preference (default true) is on. updatePushState applies that rule through
 * HmsMessaging, and refreshPush then asks for a token on a background executor. Each incoming data
 * message runs the same check, then rewrites the data map (action, af) and shows it as a
 * notification. A token from either onNewToken or requestToken is saved under "push_huawei_token"
 * and then reported through PushReporter.
 */
public class PushHmsMessageService extends HmsMessageService {

    private static PushHmsMessageService instance;

    public PushHmsMessageService() {
    }

    /**
     * Created lazily under the class lock; this object is separate from any instance the push
     * framework builds through the public constructor.
     */
    public static synchronized PushHmsMessageService getInstance() {
        if (null == instance) {
            instance = new PushHmsMessageService();
        }
        return instance;
    }


    /**
     * 更新push状态，并根据需求开启、关闭push
     * @return true，表示开启push，false，表示关闭push
     */
    private boolean updatePushState() {
        // Stays false if the check throws before the branch, so push is then neither turned on nor
        // off and no token is requested. It is set before turnOnPush runs, so a failure inside
        // turnOnPush still returns true.
        boolean enable = false;
        try {
            boolean gms = GearbestUtil.checkGooglePlayServices(GearbestApplication.getContext(), false);
            boolean push = AppPrefs.getBooleanPref(GearbestApplication.getContext(), "push_enable", true);
            // For example, no Play services with push on gives true and turns push on; when Play
            // services are present, push is turned off whatever the preference says.
            if (!gms && push) {
                enable = true;
                setPushEnabled(true);
            } else {
                setPushEnabled(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return enable;
    }

    /**
     * 刷新push
     */
    public void refreshPush() {
        if (updatePushState()) {
            requestToken();
        }
    }

    private final String tag = "PushHmsMessageService";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        LogUtils.logDebugWithTag(tag, "onMessageReceived is called");

        // A null message is treated like a message with no data.
        Map<String, String> data = null == remoteMessage ? null : remoteMessage.getDataOfMap();
        if (data == null) {
            LogUtils.logDebugWithTag(tag, "Received message entity is null!");
        } else {
            LogUtils.logDebugWithTag(tag, "getDataMap: " + data);
            // Every data message applies the push rule again, and is dropped without a
            // notification when push ends up disabled.
            boolean result = updatePushState();
            if (result) {
                if (TextUtils.isEmpty(data.get("action"))) {
                    // An action that is null or empty is replaced by the "url" value, which may
                    // itself be null.
                    data.put("action", data.get("url"));
                }
                String pid = data.get("pid");
                String c = data.get("c");

                // The af entry is built when either pid or c is non-empty; JSONObject.put with a
                // null value leaves that key out, so a missing pid yields JSON with only c and any
                // is_retargeting value.
                if (!TextUtils.isEmpty(pid) || !TextUtils.isEmpty(c)) {
                    JSONObject afJson = new JSONObject();
                    try {
                        afJson.put("pid", pid);
                        afJson.put("c", c);
                        afJson.put("is_retargeting", data.get("is_retargeting"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Stored as a JSON string inside the same string map that is passed to the
                    // notification.
                    data.put("af", afJson.toString());
                }


                NotificationMessageManager manager = new NotificationMessageManager(this);
                manager.showNotification(data, null);
            }
        }
    }

    private void setPushEnabled(boolean enable) {
        if (enable) {
            HmsMessaging.getInstance(GearbestApplication.getContext()).turnOnPush();
        } else {
            HmsMessaging.getInstance(GearbestApplication.getContext()).turnOffPush();
        }
    }

    @Override
    public void onNewToken(String token) {
        LogUtils.logDebugWithTag(tag, "received refresh token");

        // send the token to your app server.
        if (!TextUtils.isEmpty(token)) {
            sendTokenToServer(token);
        }
    }

    private void sendTokenToServer(String token) {
        LogUtils.logDebugWithTag(tag, "sending token to server");
        // Saved to preferences before PushReporter.reportFcmToken is called.
        AppPrefs.saveStringPref(GearbestApplication.getContext(), "push_huawei_token", token);
        PushReporter.reportFcmToken();
    }

    private void requestToken() {
        // Runs on the executor because HmsInstanceId.getToken blocks and must not be called on the
        // main thread.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The value read under "client/app_id" is passed as the app id to getToken
                    // with the "HCM" scope.
                    String appId = b.c.a.g.a_2.d(GearbestApplication.getContext()).b("client/app_id");
                    String token = HmsInstanceId.getInstance(GearbestApplication.getContext()).getToken(appId, "HCM");
                    LogUtils.logDebugWithTag(tag, "get token: " + (TextUtils.isEmpty(token) ? "empty" : "received"));
                    if (!TextUtils.isEmpty(token)) {
                        sendTokenToServer(token);
                    }
                } catch (Exception e) {
                    // Any failure is only logged; nothing retries, so a new token has to come from
                    // a later refreshPush or from onNewToken.
                    LogUtils.logDebugWithTag(tag, "get token failed, " + e);
                }
            }
        });
    }
}
