/*
 * Puts an app's own typefaces on every TextView under a view: bold text gets the medium face,
 * all other text the regular one.
 */
package com.valvato.hqpay.utils;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class FontsUtil {

    public static void replaceFont(View view, Typeface regular, Typeface medium, int style) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                replaceFont(group.getChildAt(i), regular, medium, style);
            }
        } else if (view instanceof TextView) {
            TextView textView = (TextView) view;
            Typeface current = textView.getTypeface();
            boolean bold = current != null && current.isBold();
            textView.setTypeface(bold ? medium : regular, style);
        }
    }
}
