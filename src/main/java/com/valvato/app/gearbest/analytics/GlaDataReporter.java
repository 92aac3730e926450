/*
 * Reports app events to EventTracker: init configures it with the user id stored in AppPrefs,
 * setUserId later replaces that id, and trackEvent hands each event to TaskExecutor as a Runnable
 * that makes the call and prints any exception.
 */
package com.valvato.app.gearbest.analytics;

import android.app.Application;

import com.dranetor.sdk.core.EventTracker;
import com.dranetor.sdk.core.SdkConfig;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.util.TaskExecutor;
import com.valvato.app.gearbest.support.storage.AppPrefs;

import java.util.HashMap;
import java.util.Map;

public class GlaDataReporter {

    public static void init(Application application) {

        String userId = AppPrefs.getUserId(application);
        EventTracker.getInstance().init(application, new SdkConfig.Builder()
                .setApplication(application)
                .setAppKey("")
                .setUserId(userId)
                .setUploadInterval(5L)
                .setUploadMode(0)
                .setDebug(false)
                .build());
    }

    public static void setUserId(String userId) {
        // Updates the id given at init, for example after a login.
        EventTracker.getInstance().setUserId(userId);
    }

    public static void trackEvent(final String eventName, final Map<String, Object> eventValues) {
        TaskExecutor.getInstance().execute(new Runnable() {

            @Override
            public void run() {
                try {
                    LogUtils.logDebugWithTag("GlaDataUtil", "eventName:" + eventName + ", eventValues" + eventValues);

                    // A null map is swapped for an empty HashMap, so the tracker always receives a
                    // map; eventName is passed unchecked.
                    EventTracker.getInstance().trackEvent(eventName, eventValues == null ? new HashMap<String, Object>() : eventValues);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }
}
