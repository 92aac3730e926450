/*
 * Configures a ListPopupWindow with a fixed width from a dimension resource, a negative horizontal
 * offset that shifts it left of its anchor, and a height that wraps its content.
 */
package com.valvato.app.gearbest.support.widget;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ListPopupWindow;

import androidx.annotation.NonNull;

import com.valvato.app.gearbest.R;

public class CartMenuPopup extends ListPopupWindow {
    private Context context;

    public CartMenuPopup(@NonNull Context context) {
        super(context);
        this.context = context;
        configure();
    }

    /**
     * Called from the constructor; calling it again reapplies the same resource values.
     */
    public void configure() {
        int width = context.getResources().getDimensionPixelSize(R.dimen.dimen_220);
        int xOffset = -context.getResources().getDimensionPixelSize(R.dimen.dimen_140);
        setHorizontalOffset(xOffset);
        setWidth(width);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
