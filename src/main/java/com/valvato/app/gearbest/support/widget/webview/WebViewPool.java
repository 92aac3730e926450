/*
 * Keeps pre-made CustomWebview instances for reuse. createPool fills the list once with poolSize
 * views, each loaded with about:blank; later calls do nothing. obtain hands out the first pooled
 * view whose activity is null or finishing, detaching it from its old parent first. It returns
 * null if no view qualifies or the pool was never created. Views stay in the list after obtain, so
 * the same view can be handed out again once its activity finishes.
 */
package com.valvato.app.gearbest.support.widget.webview;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.valvato.app.gearbest.util.LogUtils;

import java.util.ArrayList;

/**
 * WebViewPool 预创建一些 WebView
 */
public class WebViewPool {

    private static WebViewPool instance;
    private ArrayList<CustomWebview> webViews;
    /**
     * The number of views createPool builds.
     */
    private int poolSize = 1;
    private String logTag = "WebViewPool";

    public static synchronized WebViewPool getInstance() {
        if (instance == null) {
            instance = new WebViewPool();
        }
        return instance;
    }

    /**
     * Not synchronized, unlike obtain. Only a call that finds the list null builds views. If
     * creation throws partway through, the list keeps the views made so far and is never refilled,
     * because it is no longer null.
     */
    public void createPool(Context context) {
        long startTime = System.currentTimeMillis();
        try {
            if (webViews == null) {
                webViews = new ArrayList<>();
                CustomWebview webView;
                for (int i = 0; i < poolSize; i++) {
                    webView = new CustomWebview(context);
                    webView.loadUrl("about:blank");
                    webViews.add(webView);
                    LogUtils.logDebugWithTag(logTag, "create " + webView);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        long endTime = System.currentTimeMillis();
        LogUtils.logDebugWithTag(logTag, "create cost " + (endTime - startTime));
    }

    public synchronized CustomWebview obtain() {
        // 遍历整个list 找到挂载activity已经销毁的WebView
        if (webViews != null) {
            for (CustomWebview webView : webViews) {
                Activity activity = webView.getActivity();
                // A view whose activity is null, for example one never attached, counts as free.
                if (activity == null || activity.isFinishing()) {
                    // 从View树中移除
                    ViewParent parent = webView.getParent();
                    if (parent != null && parent instanceof ViewGroup) {
                        ViewGroup parentGroup = (ViewGroup) parent;
                        // removeAllViews clears every child of the old parent, not only this
                        // WebView.
                        parentGroup.removeAllViews();
                        LogUtils.logDebugWithTag(logTag, "remove from " + parentGroup);
                    }
                    LogUtils.logDebugWithTag(logTag, "get " + webView);
                    return webView;
                }
            }
        }
        LogUtils.logDebugWithTag(logTag, "get null");
        return null;
    }
}
