package cn.zenbedex.ecbc.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;

import cn.zenbedex.ecbc.SDKInfo;
import cn.zenbedex.ecbc.collector.InfoCollector;
import cn.zenbedex.ecbc.entity.UploadEventInfo;
import cn.zenbedex.ecbc.track.TrackGlobalLayoutListener;
import cn.zenbedex.ecbc.track.ViewTracker;
import cn.zenbedex.ecbc.upload.UploadHandle;
import cn.zenbedex.ecbc.util.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * 监听Activity生命周期的回调类，主要用于跟踪界面元素并检测应用前后台的变化
 */
public class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {
    /**
     * Maps each created Activity to its layout listener, so the same listener instance can be
     * removed on destroy.
     */
    private final Map<Activity,TrackGlobalLayoutListener> mLayoutListenerList = new HashMap<>();
    /**
     * Counts Activities between onStart and onStop. A count of zero means no Activity is visible,
     * which is treated as the app being in the background.
     */
    private int startCount = 0;
    /**
     * Set when the last stopped Activity is being recreated for a configuration change.
     */
    private boolean isChangingConfig = false;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Hooks the content view rather than the decor view, so only the app's own layout is
        // walked.
        View view = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        TrackGlobalLayoutListener listener = new TrackGlobalLayoutListener(view) {
            @Override
            public void onGlobalLayout() {
                // Runs after every layout pass. Views added later are therefore tracked too, and
                // ViewTracker's tag check skips leaf views it has already handled.
                ViewTracker.trackView(rootView());
            }
        };
        view.getViewTreeObserver().addOnGlobalLayoutListener(listener);
        mLayoutListenerList.put(activity, listener);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // A launch event is sent only on the 0 to 1 transition. Starting a second Activity while
        // one is visible does not report again.
        if (startCount==0 && !isChangingConfig){
            Logger.d("应用进入前台");
            if (SDKInfo.isSampled) {
                UploadEventInfo event = InfoCollector.collect(InfoCollector.TYPE_LAUNCH);
                UploadHandle.getInstance().addEvent(event);
            }
        }
        isChangingConfig = false;
        startCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Decrement before the check. Reaching zero is the 1 to 0 transition that reports the hide
        // event, unless the Activity is only being recreated for a configuration change.
        startCount--;
        isChangingConfig = activity.isChangingConfigurations();
        if (startCount==0 && !isChangingConfig){
            Logger.d("应用进入后台");
            if (SDKInfo.isSampled) {
                UploadEventInfo event = InfoCollector.collect(InfoCollector.TYPE_HIDE);
                UploadHandle.getInstance().addEvent(event);
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Must resolve the same content view used in onActivityCreated. remove() returns null if
        // the Activity was never registered.
        View view = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        view.getViewTreeObserver().removeOnGlobalLayoutListener(mLayoutListenerList.remove(activity));
    }
}
