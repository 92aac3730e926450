/*
 * Keeps a process-wide list of activities in push order, so the last element is the top one. push
 * and remove maintain the list. finishAll calls finish on a snapshot and then empties the list,
 * and exitApp follows that by killing the process.
 */
package com.valvato.app.gearbest.util;

import android.app.Activity;
import android.os.Process;

import java.util.ArrayList;

/**
 * Activity管理类
 *
 */
public class ActivityStack {

    /**
     * activity保存
     */
    protected static final ArrayList<Activity> activities = new ArrayList<>();

    /**
     * 添加到堆栈
     * @param activity Activity
     */
    public static void push(Activity activity) {
        LogUtils.logDebug("ActivityUtils add:" + activity);
        activities.add(activity);
        LogUtils.logDebug("ActivityUtils size:" + activities.size());
    }

    /**
     * 删除元素
     * @param activity Activity
     */
    public synchronized static void remove(Activity activity) {
        LogUtils.logDebug("ActivityUtils remove:" + activity);
        activities.remove(activity);
        LogUtils.logDebug("ActivityUtils size:" + activities.size());
    }

    /**
     * 退出APP
     */
    public static void exitApp() {
        finishAll();
        // 退出
        Process.killProcess(Process.myPid());
        System.exit(0);
    }

    /**
     * 结束所有的activity
     */
    public static void finishAll() {
        // Finishing from a snapshot keeps the loop independent of the shared list if finishing an
        // activity leads to remove calls.
        ArrayList<Activity> copy = new ArrayList<>();
        for (Activity activity : activities) {
            copy.add(activity);
        }
        for (Activity activity : copy) {
            if (activity != null) {
                activity.finish();
            }
        }
        copy.clear();
        activities.clear();
    }

    /**
     * Returns the live shared list itself, not a copy, so callers see its changes and can change
     * it.
     */
    public static ArrayList<Activity> getActivities() {
        return activities;
    }
    /**
     * 获取最上层
     * @return Activity
     */
    public static Activity top() {
        return activities.size() > 0 ? activities.get(activities.size() - 1) : null;
    }



}
