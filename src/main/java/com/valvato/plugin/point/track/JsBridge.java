/*
 * Bridge methods that web pages call to start element selection, upload web events and close the
 * native circle mode. circlePage parses element data, takes a screenshot of the current activity,
 * and in the callback posts it as a sticky ScreenShotEvent before opening SelectContentActivity,
 * so the selection screen can pick it up. Each method returns false or 0 rather than throwing on
 * bad input.
 */
package com.valvato.plugin.point.track;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.valvato.plugin.point.ActivityTracker;
import com.valvato.plugin.point.circle.CircleManager;
import com.valvato.plugin.point.circle.ImageUtil;
import com.valvato.plugin.point.event.ScreenShotEvent;
import com.valvato.plugin.point.page.CircleParams;
import com.valvato.plugin.point.page.SelectContentActivity;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * js交互
 */

public class JsBridge implements Serializable {
    public static final String JS_INJECT_NAME = "pointTrack";

    /**
     * 配置埋点
     */
    @JavascriptInterface
    public static boolean circlePage(String jsonString) {
        // Returns true once the screenshot has been requested, not when it finishes; parse errors
        // or a missing activity give false.
        if (TextUtils.isEmpty(jsonString)) return false;
        try {
            final CircleParams[] circleParams = CircleParams.parseJsonToBean(jsonString);
            final Activity activity = ActivityTracker.getInstance().getCurrentActivity();
            if (activity == null || circleParams == null) return false;
            ImageUtil.takeScreenShot(activity, new ImageUtil.ScreenShotCallback() {
                @Override
                public void onScreenShot(Bitmap bitmap) {
                    // Posting as sticky before starting the activity lets the selection fragment
                    // receive the bitmap after it subscribes.
                    EventBus.getDefault().postSticky(new ScreenShotEvent(bitmap, null));
                    SelectContentActivity.startSelectContentActivity(activity, circleParams);
                }
            });
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 上传事件
     */
    @JavascriptInterface
    public boolean trackEvent(String jsonString) {
        if (TextUtils.isEmpty(jsonString)) return false;
        try {
            // Invalid JSON throws here and makes the call return false.
            JSONObject jsonObject = new JSONObject(jsonString);
            EventUploader.trackWebEvent(jsonObject);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns 1 if native circle mode was open before the call, else 0; closeCircle is called
     * whenever the manager exists, open or not.
     */
    @JavascriptInterface
    public static int closeNativeOpenWebCircle() {
        CircleManager circleManager = CircleManager.getInstance();
        int circleState = circleManager != null && circleManager.isCircleOpen() ? 1 : 0;
        if (circleManager != null) {
            circleManager.closeCircle();
        }
        return circleState;
    }
}
