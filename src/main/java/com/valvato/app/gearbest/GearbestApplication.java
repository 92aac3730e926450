/*
 * Holds process-wide state and starts the app's SDKs. attachBaseContext publishes the static
 * instance and starts the cold-start timer. onCreate then stamps start times, initializes crash
 * reporting, image loading, analytics, Branch and MobSDK, registers activity tracking and a
 * connectivity receiver, and measures how long that took. The activity callbacks keep
 * ActivityStack in step with created and destroyed activities and fire one-shot listeners when the
 * stack empties. Other screens share the session, payment, dialog-flag and timing fields through
 * plain getters and setters; only getInstance, getDataIniter and submitMobPolicyGrantResult are
 * synchronized.
 */
package com.valvato.app.gearbest;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;

import androidx.multidex.MultiDexApplication;

import com.bumptech.glide.Glide;
import com.lantemex.ImageLoader;
import com.fz.imageloader.glide.GlideImageFetcher;
import com.valvato.app.gearbest.analytics.AnalyticsTrackers;
import com.valvato.app.gearbest.analytics.GlaDataReporter;
import com.valvato.app.gearbest.analytics.StartupTimer;
import com.valvato.app.gearbest.util.ActivityStack;
import com.valvato.app.gearbest.util.Callback;
import com.valvato.app.gearbest.util.CrashHandler;
import com.valvato.app.gearbest.util.LanguageUtils;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.util.UserSession;
import com.valvato.app.gearbest.model.account.activity.TempActivity;
import com.valvato.app.gearbest.model.account.manager.NotificationMessageManager;
import com.valvato.app.gearbest.model.cart.bean.PayStatusModel;
import com.valvato.app.gearbest.support.broadcast.NetWorkStateReceiver;
import com.valvato.app.gearbest.support.storage.AppPrefs;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mob.MobSDK;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 继承MultiDexApplication支持multiDex方案，
 */
public class GearbestApplication extends MultiDexApplication {
    /**
     * Set in attachBaseContext, before super, and again in onCreate, so getInstance returns null
     * only before attachBaseContext has run.
     */
    private static GearbestApplication instance;

    private FirebaseAnalytics analytics;

    private TempActivity tempActivity;
    private String visitorEmail;
    private String session_id;
    private boolean showAccessoryDialog = true;
    private boolean oneAdd = false;

    public String siteTip;
    public String siteOK;
    public String siteCancel;

    /**
     * Created lazily by getPayResult and getPayResults. Callers get the live map, so an entry put
     * by one screen is seen by every other.
     */
    private HashMap<String, PayStatusModel> payResult;
    private HashMap<String, Object> payResults;

    private UserSession dataInitializer;

    private long startCheckoutTime;
    public boolean checkVersion = false;

    /**
     * Static, so a submitted grant stays recorded for the life of the process.
     */
    private static boolean mobPolicyGranted = false;
    private boolean showCartTips = true;

    /**
     * Efficiency Performance
     */
    private long homePageTime;
    /**
     * appStartTime and appColdStartTime are wall-clock stamps taken at the start of onCreate.
     * appSdkTime is the milliseconds spent in onCreate's setup. The other timings are set from
     * outside through the setters; SplashActivity stores splashTime.
     */
    private long homeTabApiTime;
    private long appColdStartTime;
    private long appSdkTime;
    private long splashTime;
    private long appStartTime;

    /**
     * One-shot listeners: notifyAllActivitiesClosed runs them once ActivityStack becomes empty,
     * then clears them.
     */
    private ArrayList<Callback> activityStatusListeners = new ArrayList<>();

    /**
     * The resource strings are read once here, so siteTip, siteOK and siteCancel keep the locale
     * that was active at startup unless they are reassigned. Storage names are initialized before
     * the session setup, and MobSDK is initialized last.
     */
    private void initApp() {

        siteTip = getString(R.string.change_site_title);
        siteOK = getString(R.string.yes_now);
        siteCancel = getString(R.string.no_later);

        AppPrefs.initStorageNames(this);
        getDataIniter().setup(getApplicationContext());

        MobSDK.init(this);
    }

    private void registerActivityCallbacks() {
        this.registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // TempActivity is matched by substring of the class name. Any class whose name
                // contains TempActivity's full name, such as a nested class, is kept out of
                // ActivityStack and can never trigger the all-closed listeners.
                if (activity.getClass().getName().contains(TempActivity.class.getName())) {
                    LogUtils.logDebug("registerActivityListener TempActivity created:" + TempActivity.class.getName());
                    return;
                }

                LogUtils.logDebug("registerActivityListener onActivityCreated:" + activity);
                ActivityStack.push(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (activity.getClass().getName().contains(TempActivity.class.getName())) {
                    LogUtils.logDebug("registerActivityListener TempActivity destroyed:" + TempActivity.class.getName());
                    return;
                }

                LogUtils.logDebug("registerActivityListener onActivityDestroyed:" + activity);
                // Removal comes before the size check, so destroying the last tracked activity
                // sees size 0 and fires the listeners. Exceptions from the listeners are caught
                // and printed here rather than reaching the framework.
                ActivityStack.remove(activity);
                try {
                    if (ActivityStack.getActivities() != null && ActivityStack.getActivities().size() == 0) {
                        notifyAllActivitiesClosed();
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The receiver is registered on the application and is not kept in a field, so it stays
     * registered for the life of the process.
     */
    private void registerNetworkReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        NetWorkStateReceiver receiver = new NetWorkStateReceiver();
        this.registerReceiver(receiver, filter);
    }

    /**
     * Callbacks run once each, in insertion order, and the list is then cleared, so a listener
     * must add itself again to hear the next time all activities close. Callbacks must not add or
     * remove listeners inside execute, because the list is being iterated.
     */
    private void notifyAllActivitiesClosed() {
        if(activityStatusListeners != null) {
            for(Callback callback : activityStatusListeners) {
                callback.execute();
            }
            activityStatusListeners.clear();
        }
    }

    /**
     * Throws NullPointerException if called before attachBaseContext has set the instance.
     */
    public static Context getContext() {
        return GearbestApplication.getInstance().getApplicationContext();
    }

    public static synchronized GearbestApplication getInstance() {
        return instance;
    }

    /**
     * A null callback is ignored. The same callback added twice runs twice.
     */
    public void addActivityStatusListener(Callback callback) {
        try {
            if(activityStatusListeners == null) {
                activityStatusListeners = new ArrayList<>();
            }

            if(callback != null)
                activityStatusListeners.add(callback);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Thread ids are compared so that cold start is timed only on the main thread.
        // SplashActivity stops this cold_start timer.
        boolean isMainThread = Looper.getMainLooper().getThread().getId() == Thread.currentThread().getId();
        if(isMainThread) {
            StartupTimer.startTimer("cold_start");
        }
        instance = this;
        super.attachBaseContext(base);
    }

    public FirebaseAnalytics getAnalytics() {
        return analytics;
    }

    public long getAppColdStartTime() {
        return appColdStartTime;
    }


    public long getAppSdkTime() {
        return appSdkTime;
    }

    public long getAppStartTime() {
        return appStartTime;
    }

    /**
     * Lazy creation is synchronized, so concurrent first callers all get the same UserSession.
     */
    public synchronized UserSession getDataIniter() {
        if (dataInitializer == null) {
            dataInitializer = new UserSession();
        }
        return dataInitializer;
    }

    public long getHomePageTime() {
        return homePageTime;
    }

    public long getHomeTabApiTime() {
        return homeTabApiTime;
    }

    public HashMap<String, PayStatusModel> getPayResult() {
        if (payResult == null) {
            payResult = new HashMap<>();
        }
        return payResult;
    }

    public  HashMap<String, Object> getPayResults() {
        if (payResults == null) {
            payResults = new HashMap<>();
        }
        return payResults;
    }

    public String getSession_id() {
        return session_id;
    }

    public long getSplashTime() {
        return splashTime;
    }

    public long getStartCheckoutTime() {
        return startCheckoutTime;
    }

    public TempActivity getTempActivity() {
        return tempActivity;
    }


    public String getVisitorEmail() {
        return visitorEmail;
    }

    public boolean isOneAdd() {
        return oneAdd;
    }

    public boolean isShowAccessoryDialog() {
        return showAccessoryDialog;
    }

    public boolean isShowCartTips() { return showCartTips;}

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        NotificationMessageManager.refreshColorsForTheme(this);
    }

    @Override
    public void onCreate() {
        // Both stamps are taken before super.onCreate and before any SDK setup. appSdkTime below
        // is measured from appStartTime: a stamp of 1000 and an end time of 1450 give 450 ms.
        appColdStartTime = System.currentTimeMillis();
        appStartTime = System.currentTimeMillis();
        super.onCreate();

        instance = this;

        //异常捕获初始化
        CrashHandler.getInstance().init();

        //ImageLoader: Glide engine.
        ImageLoader.getInstance().setImageFetcher(new GlideImageFetcher());

        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);

        AnalyticsTrackers.initialize2(getApplicationContext());

        io.branch.referral.Branch.getAutoInstance(this);
        analytics = FirebaseAnalytics.getInstance(this);

        LogUtils.setEnabled(false);
        registerActivityCallbacks();
        registerNetworkReceiver();

        initApp();

        LanguageUtils.saveSystemLocale(this);

        // Measured before GlaDataReporter.init, so that reporter's setup is not counted.
        appSdkTime = System.currentTimeMillis() - appStartTime;

        GlaDataReporter.init(this);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Glide failures are caught so that a low-memory callback does not crash the process.
        try {
            Glide.get(this).clearMemory();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        try {
            // When the UI is hidden, the whole Glide memory cache is cleared. trimMemory then runs
            // for every level, including this one.
            if (level == TRIM_MEMORY_UI_HIDDEN) {
                Glide.get(this).clearMemory();
            }
            Glide.get(this).trimMemory(level);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * ArrayList.remove drops only the first equal entry, so a callback added twice must be removed
     * twice. A null callback is ignored.
     */
    public void removeActivityStatusListener(Callback callback) {
        try {
            if(activityStatusListeners != null && callback != null)
                activityStatusListeners.remove(callback);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setAppColdStartTime(long appColdStartTime) {
        this.appColdStartTime = appColdStartTime;
    }

    public void setAppStartTime(long appStartTime) {
        this.appStartTime = appStartTime;
    }

    public void setHomePageTime(long homePageTime) {
        this.homePageTime = homePageTime;
    }

    public void setHomeTabApiTime(long homeTabApiTime) {
        this.homeTabApiTime = homeTabApiTime;
    }

    public void setOneAdd(boolean oneAdd) {
        this.oneAdd = oneAdd;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public void setShowAccessoryDialog(boolean showAccessoryDialog) {
        this.showAccessoryDialog = showAccessoryDialog;
    }

    public void setShowCartTips(boolean showCartTips) {
        this.showCartTips = showCartTips;
    }

    public void setSplashTime(long splashTime) {
        this.splashTime = splashTime;
    }

    public void setStartCheckoutTime(long startCheckoutTime) {
        this.startCheckoutTime = startCheckoutTime;
    }

    public void setTempActivity(TempActivity tempActivity) {
        this.tempActivity = tempActivity;
    }

    public void setVisitorEmail(String visitorEmail) {
        this.visitorEmail = visitorEmail;
    }

    /**
     * Submits the grant at most once per process, and only for a logged-in user. When the user is
     * not logged in nothing is recorded, so a later call can still submit.
     */
    public synchronized void submitMobPolicyGrantResult() {

        if(mobPolicyGranted)return;
        if(AppPrefs.isLoggedIn(this)) {
            mobPolicyGranted = true;
            MobSDK.submitPolicyGrantResult(true, null);
        }
    }
}
