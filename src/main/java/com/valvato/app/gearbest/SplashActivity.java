/*
 * Shows the splash layout only briefly, then forwards straight to MainActivity. onCreate stops the
 * cold_start timer that the application started. setupSplashView then hides the video surface and
 * calls startMainActivity, which starts hot_start, checks the clipboard for Base64 links, records
 * the splash duration and finishes. onWindowFocusChanged stops hot_start and reports the launch
 * time. The cold_start and hot_start timer names and the static lastLaunchTime tie these steps
 * together across the application and this activity.
 */
package com.valvato.app.gearbest;

import android.app.Application;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.valvato.app.gearbest.analytics.AnalyticsTracker;
import com.valvato.app.gearbest.analytics.StartupTimer;
import com.valvato.app.gearbest.util.Base64Util;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.util.WeakHandler;
import com.valvato.app.gearbest.support.storage.AppPrefs;
import com.valvato.app.gearbest.support.widget.webview.PreLoader;

/**
 * 闪屏界面
 */
public class SplashActivity extends AppCompatActivity {
    private final String tag = SplashActivity.class.getSimpleName();
    private MediaPlayer mediaPlayer;
    private long launchTime;
    private boolean adFinished;

    /**
     * Starts hot_start and, only if the application's start stamp is still 0, sets that stamp to
     * now.
     */
    private void recordHotStart() {
        StartupTimer.startTimer("hot_start");
        Application app = getApplication();
        boolean ok = (app != null && app instanceof GearbestApplication);
        if(ok) {
            GearbestApplication g = (GearbestApplication)app;
            if(0 == g.getAppStartTime()) {
                g.setAppStartTime(System.currentTimeMillis());
            }
        }
    }

    /**
     * A result that is not positive is stored as 0, which onWindowFocusChanged treats as no cold
     * start.
     */
    private void recordColdStart() {
        long cold_start = StartupTimer.stopTimer("cold_start");
        StartupTimer.lastLaunchTime = cold_start > 0 ? cold_start : 0L;
    }

    /**
     * The clipboard text is decoded as Base64 into UTF-8. If the result contains id=edm, the
     * current time and the first-launch flag are saved and the clipboard is emptied. Decoding
     * errors are swallowed, leaving prefs and clipboard untouched.
     */
    private void handleEdmLink(boolean first, String clip) {
        if (!TextUtils.isEmpty(clip)) {
            try {
                if (new String(Base64Util.decode(clip), "UTF-8").contains("id=edm")) {
                    AppPrefs.putLongPref(this, AppPrefs.edmTime, System.currentTimeMillis());
                    AppPrefs.putBooleanPref(this, AppPrefs.edmIsNew, first);
                    GearbestUtil.copyToClipboard(this, "");
                }
            } catch (Exception e) {}
        }
    }

    /**
     * first_start_v2 defaults to true, so only the first run reaches the decode step. The flag is
     * cleared before decoding, so a bad clipboard is not retried. cliptext is read once, so
     * handleEdmLink emptying the clipboard does not change what is parsed here.
     */
    private void handleFirstStart() {
        boolean first = AppPrefs.getBooleanPref(this, "first_start_v2", true);
        String cliptext = GearbestUtil.getClipboardText(this).trim();

        handleEdmLink(first, cliptext);
        if (first) {
            AppPrefs.putBooleanPref(this, "first_start_v2", false);
            try {
                if (!TextUtils.isEmpty(cliptext)) {
                    String clipDecode = new String(Base64Util.decode(cliptext), "UTF-8");
                    if (clipDecode.startsWith("gearbest://webview")) {
                        String url = GearbestUtil.getQueryParam(clipDecode, "url");
                        AppPrefs.saveStringPref(this, AppPrefs.appsflyerTrackInstall, url);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void setupSplashView() {
        SurfaceView surface = (SurfaceView) this.findViewById(R.id.surface);
        View contain = this.findViewById(R.id.layout_container);
        View foreground = this.findViewById(R.id.surface_foreground);
        AppPrefs.getBooleanPref(this, "prefs_video_played", false);

        new WeakHandler(this) {
            @Override
            public void processMessage(Message msg) {
                // Message 0 marks the ad as finished and falls through into case 2, which opens
                // the main screen. Message 1 only hides the foreground view.
                switch (msg.what) {
                    case 0: {
                        adFinished = true;
                    }
                    case 2: {
                        startMainActivity();
                        return;
                    }
                    case 1: {
                        foreground.setVisibility(View.GONE);
                        return;
                    }
                    default: return;
                }
            }
        };
        // The video surface and its cover are hidden and the container is made transparent, then
        // the main screen opens at once.
        surface.setVisibility(View.GONE);
        foreground.setVisibility(View.GONE);
        contain.setBackgroundColor(Color.TRANSPARENT);
        startMainActivity();
    }

    private void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
                mediaPlayer.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Taken before super.onCreate, so splashTime also covers layout inflation and preloading.
        launchTime = System.currentTimeMillis();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        PreLoader.getInstance().preloadResources();
        recordColdStart();

        setupSplashView();
    }

    @Override
    protected void onDestroy() {
        releaseMediaPlayer();
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            // Values are in milliseconds. Cold 1200 and hot 300 report 1500; cold 0 and hot 400
            // report 400. When both are positive but their sum is 50000 or more, nothing is sent.
            // Hot alone must be under 30000 to be sent.
            final long startAppCost = StartupTimer.stopTimer("hot_start");
            final long coldStartTime = StartupTimer.lastLaunchTime;
            if (coldStartTime > 0L && startAppCost > 0L) {
                if (coldStartTime + startAppCost < 50000L) {// 这里排出一些异常
                    AnalyticsTracker.getInstance().sendTimingEvent("Page load time", coldStartTime + startAppCost, "Home page Time", "Start App Time(no advertising)");
                }
            } else if (startAppCost > 0L && startAppCost < 30000L) {//  首页加载时间 热启动
                AnalyticsTracker.getInstance().sendTimingEvent("Page load time", startAppCost, "Home page Time", "Start App Time(no advertising)");
            }
        }

        if (hasFocus) {
            // Immersive sticky fullscreen is reapplied each time focus is gained, on KitKat and
            // later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
        }
    }

    /**
     * splashTime is measured from launchTime set in onCreate: 1000 then 1350 gives 350 ms. A
     * non-empty action extra is parsed into the URI that is passed, with all extras, to
     * MainActivity. The call to finish keeps the splash screen off the back stack.
     */
    public void startMainActivity() {
        recordHotStart();
        handleFirstStart();
        Uri splashUri = null;
        if (getIntent().getExtras() != null) {
            String uriStr = getIntent().getExtras().getString("action");
            if (!TextUtils.isEmpty(uriStr)) {
                splashUri = Uri.parse(uriStr);
                LogUtils.logDebugWithTag(tag, "onCreate uri-->>" + uriStr);
            }
        }
        GearbestApplication.getInstance().setSplashTime(System.currentTimeMillis() - launchTime);
        startActivity(MainActivity.getStartIntent(this, null, splashUri, getIntent().getExtras()));
        finish();
    }
}
