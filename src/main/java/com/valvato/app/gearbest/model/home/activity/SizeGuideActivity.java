/*
 * Shows a product's size-guide HTML in a web view. It borrows the data from a GoodsDetailsActivity
 * found on ActivityStack rather than receiving it through the Intent. init sets the title and home
 * button, and setupView does the lookup and loading.
 */
package com.valvato.app.gearbest.model.home.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.util.ActivityStack;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.model.base.activity.BaseActivity;
import com.valvato.app.gearbest.support.widget.webview.CustomWebview;

import java.util.ArrayList;

public class SizeGuideActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_size_guide);
    }

    @Override
    protected void init() {
        enableHomeButton();
        setTitle(R.string.size_guide);
    }

    @Override
    protected void setupView() {
        //从栈中获取GoodsDetailsActivity实例
        GoodsDetailsActivity activity = null;
        ArrayList<Activity> activityList = ActivityStack.getActivities();
        int length = activityList.size();
        // The loop stops at the first match, so the instance kept is the GoodsDetailsActivity
        // nearest the end of the stack list.
        for (int i = length - 1; i >= 0; i--) {
            Activity current = activityList.get(i);
            if (current instanceof GoodsDetailsActivity) {
                activity = (GoodsDetailsActivity) current;
                break;
            }
        }
        // Returns without loading anything when the found activity is reported as finishing.
        if (GearbestUtil.isActivityFinishing(activity)) {
            return;
        }
        String descriptionSizeGuide = activity.getData() != null ? activity.getData().getDescriptionSizeGuide() : null;

        // When the product has no size-guide text, the web view is left without content.
        if (!TextUtils.isEmpty(descriptionSizeGuide)) {
            CustomWebview webview = (CustomWebview) findViewById(R.id.webview);
            webview.loadHtmlContent(descriptionSizeGuide);
        }
    }
}
