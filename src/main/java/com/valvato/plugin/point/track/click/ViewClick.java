/*
 * Records clicks on views, tabs and menu items as "click" events. Tab and menu clicks are first
 * resolved to a View and then go through the same _point_view_click path. That path debounces with
 * static timestamps, builds a JSON item from the view's path, index and visible text, and passes
 * it to EventUploader. The static fields are shared by all callers and carry state from one click
 * to the next.
 */
package com.valvato.plugin.point.track.click;

import android.app.Activity;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvato.plugin.point.track.EventUploader;
import com.valvato.plugin.point.track.impression.page.ActivityInfo;
import com.valvato.plugin.point.track.impression.page.ActivityProvider;
import com.valvato.plugin.point.track.impression.page.FragmentCollector;
import com.valvato.plugin.point.util.ImpressionLog;
import com.valvato.plugin.point.util.view.ViewPathHelper;
import com.google.android.material.tabs.TabLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 元素点击事件统计
 */

public class ViewClick implements Serializable {
    /**
     * Time of the last click that passed both debounce checks; it gates any click within 200 ms.
     */
    private static long lastClickTime = 0;// 上一次点击时间
    /**
     * Hash and time of the last view seen, used to drop repeats of the same view within 300 ms.
     */
    private static int clickedViewHash = 0;
    private static long clickedTime = 0;

    public static void _point_tab_click(TabLayout.Tab tab) {
        // Prefers the tab's custom view over its own view; the parent lookup below runs only if
        // both are null.
        View v = (tab.getCustomView() == null) ? tab.view : tab.getCustomView();
        int position;
        // Falls back to the position-th child of the tab strip, taken as the parent's first child;
        // on failure v stays null.
        if (v == null && tab.parent != null) {
            position = tab.getPosition();
            try {
                v = ((ViewGroup) tab.parent.getChildAt(0)).getChildAt(position);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        _point_view_click(v);
    }

    public static void _point_menu_click(MenuItem menu) {
        View v = menu.getActionView();
        if (v == null) {
            int menuId = menu.getItemId();

            ActivityInfo activityInfo = ActivityProvider.getCurrentActivityInfo();
            Activity activity = (activityInfo == null) ? null : activityInfo.getActivity();
            try {
                // With no action view, the menu item id is looked up in the current activity. A
                // failure is printed and leaves v null, which _point_view_click ignores.
                v = activity.findViewById(menuId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        _point_view_click(v);
    }

    public static void _point_view_click(Object v) {
        if (v == null || !(v instanceof View)) return;
        int viewHash = v.hashCode();
        // A repeat of the same view within 300 ms is dropped before anything else, including the
        // fragment call below.
        if (viewHash == clickedViewHash
                && System.currentTimeMillis() - clickedTime < 300) {
            return;
        }
        clickedViewHash = viewHash;
        clickedTime = System.currentTimeMillis();
        FragmentCollector.setCanManageResumeOrPause();
        // The 200 ms gate applies across different views. For example, view A at 0 ms passes; view
        // B at 100 ms passes the first check and updates clickedViewHash, then returns here, and
        // lastClickTime stays at 0.
        if (System.currentTimeMillis() - lastClickTime < 200) return;
        lastClickTime = System.currentTimeMillis();
        JSONArray items = new JSONArray();
        try {
            String[] pathArr = ViewPathHelper.getViewPath((View) v);
            JSONObject object = new JSONObject();
            // Slot 0 of the helper's result is stored as the path "x" and slot 1 as the optional
            // index "idx".
            object.put("x", pathArr[0]);
            object.put("v", getViewContent((View) v));
            String formatIndex = pathArr[1];
            if (!TextUtils.isEmpty(formatIndex)) {
                object.put("idx", formatIndex);
            }
            ImpressionLog.debug("_point_view_click", object);
            items.put(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If JSON building fails, the event is still uploaded, with an empty "e" array.
        HashMap<String, Object> map = new HashMap<>();
        map.put("et", "click");
        map.put("e", items);
        EventUploader.upload(map);
    }

    /**
     * 获取元素中的文案，以@连接
     */
    public static String getViewContent(View v) {
        // Returns "" for null, and also when no shown, non-empty text is found.
        if (v == null) return "";
        ArrayList<String> btnArray = new ArrayList<>();
        // isShown also requires every ancestor to be visible.
        if (v instanceof TextView && v.isShown()) {
            String buttonName = ((TextView) v).getText().toString();
            if (!btnArray.contains(buttonName) && !TextUtils.isEmpty(buttonName)) {
                btnArray.add(buttonName);
            }
        } else if (v instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) v;
            int count = viewGroup.getChildCount();
            for (int i = 0; i < count; i++) {
                View button = viewGroup.getChildAt(i);
                // Visibility is checked on the child TextView.
                if (button instanceof TextView && button.isShown()) {
                    String buttonName = ((TextView) button).getText().toString();
                    if (!btnArray.contains(buttonName) && !TextUtils.isEmpty(buttonName)) {
                        btnArray.add(buttonName);
                    }
                } else if (button instanceof ViewGroup) {
                    // A nested group contributes its joined text as one entry. For example,
                    // children "Buy", "Buy" and a group with "Now" and "Later" give
                    // "Buy@Now@Later".
                    String buttonName = getViewContent(button);
                    if (!btnArray.contains(buttonName) && !TextUtils.isEmpty(buttonName)) {
                        btnArray.add(buttonName);
                    }
                }
            }
        }
        // Joins the distinct entries in child order with "@" between them and no leading
        // separator.
        StringBuilder value = new StringBuilder();
        for (int i = 0; i < btnArray.size(); i++) {
            if (i == 0) {
                value.append(btnArray.get(i));
            } else {
                value.append("@").append(btnArray.get(i));
            }
        }
        return value.toString();
    }
}
