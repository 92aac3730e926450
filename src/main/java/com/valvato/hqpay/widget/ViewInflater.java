/*
 * Wraps LayoutInflater so that, when the host app name is "rosegal" (case ignored), each inflated
 * view tree has its fonts replaced using two typefaces loaded from assets. Both inflate overloads
 * follow the same steps and return whatever LayoutInflater returns.
 */
package com.valvato.hqpay.widget;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.valvato.hqpay.HQPay;
import com.valvato.hqpay.utils.FontsUtil;

/**
 * 用于inflate各种视图, 目前主要为替换字体效果
 */
public class ViewInflater {

    AssetManager assets;
    LayoutInflater inflater;

    public ViewInflater(Context context) {
        assets = context.getAssets();
        inflater = LayoutInflater.from(context);
    }

    /**
     * With a non-null root the layout is attached and root is returned, so the font pass walks the
     * whole root, its earlier children included.
     */
    public View inflate(int resId, @Nullable ViewGroup root) {
        View inflate = inflater.inflate(resId, root);
        if ("rosegal".equalsIgnoreCase(HQPay.getAppName())) {
            // Both typefaces are loaded from assets again on every call that passes the app-name
            // check.
            Typeface regularTF = Typeface.createFromAsset(assets, "fonts/rubik_regular.ttf");
            Typeface mediumTF = Typeface.createFromAsset(assets, "fonts/rubik_medium.ttf");
            FontsUtil.replaceFont(inflate, regularTF, mediumTF, 0);
        }
        return inflate;
    }

    public View inflate(int resId, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot false the inflated view itself is returned unattached, and the font
        // pass covers only that view's tree.
        View inflate = inflater.inflate(resId, root, attachToRoot);
        if ("rosegal".equalsIgnoreCase(HQPay.getAppName())) {
            Typeface regularTF = Typeface.createFromAsset(assets, "fonts/rubik_regular.ttf");
            Typeface mediumTF = Typeface.createFromAsset(assets, "fonts/rubik_medium.ttf");
            FontsUtil.replaceFont(inflate, regularTF, mediumTF, 0);
        }
        return inflate;
    }
}
