package com.valvato.app.gearbest.analytics;

import android.content.Context;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.common.config.AppConfig;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.support.storage.AppPrefs;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.Map;

/**
 * Manages Google Analytics {@link Tracker} instances.
 */
public final class AnalyticsTrackers {

    private static AnalyticsTrackers instance;

    /**
     * Different Analytics tracking targets that Google Analytics contains a separate {@link Tracker} object for each of the following tracking targets in the application.
     */
    public enum Target {
        APP
    }

    private final Context appContext;
    private final Map<Target, Tracker> trackers;

    private AnalyticsTrackers(Context context) {
        trackers = new HashMap<>();
        appContext = context.getApplicationContext();
    }

    /**
     * Initializes the singleton instance. 如果instance为空 初始化一个新的单例
     */
    public synchronized static void initialize2(Context context) {
        if (null != instance) {
            throw new IllegalStateException("Extra call to initialize analytics trackers");
        }
        instance = new AnalyticsTrackers(context.getApplicationContext());
    }

    /**
     * Gets the singleton instance.
     */
    public synchronized static AnalyticsTrackers getInstance() {
        if (null == instance) {
            throw new IllegalStateException("Call initialize() before getInstance()");
        }

        return instance;
    }

    public void clearTrackers(){
        trackers.clear();
    }
    /**
     * Gets the {@link Tracker} for a {@link Target}. Tracker instances are lazy-initialized.
     */
    public synchronized Tracker getTracker(Target target) {
        if (!trackers.containsKey(target)) {
            Tracker tracker;
            switch (target) {
                case APP:
                    tracker = GoogleAnalytics.getInstance(appContext).newTracker(R.xml.app_tracker);
                    tracker.enableAdvertisingIdCollection(true);

                    String ga_id = AppConfig.DEBUG ? "YOUR_DEBUG_GA_TRACKING_ID" : AppPrefs.getStringPrefWithDefault(appContext, AppPrefs.pipelineGaId, "YOUR_GA_TRACKING_ID");
                    tracker.set("&tid", ga_id); // GA-ID
                    LogUtils.logDebugWithTag("GAv4", "根据编译环境获取指定GA ID:" + tracker.get("&tid"));
                    trackers.put(target, tracker);
                    break;
                default:
                    throw new IllegalArgumentException("Unhandled analytics target " + target);
            }
        }

        return trackers.get(target);
    }
}
