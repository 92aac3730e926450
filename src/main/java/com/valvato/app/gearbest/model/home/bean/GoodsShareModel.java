package com.valvato.app.gearbest.model.home.bean;

import android.graphics.drawable.Drawable;

/**
 * A share target: appName is the activity class that handles the share in packageName.
 */
public class GoodsShareModel {

    private String appName;
    private Drawable icon;
    private String label;
    private String packageName;

    public GoodsShareModel(String appName, Drawable icon, String label, String packageName) {
        this.appName = appName;
        this.icon = icon;
        this.label = label;
        this.packageName = packageName;
    }

    public String getAppName() {
        return appName;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getLabel() {
        return label;
    }

    public String getPackageName() {
        return packageName;
    }
}
