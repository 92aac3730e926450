/*
 * A GridView that measures itself tall enough for all of its rows instead of scrolling, so it can
 * sit inside another scrolling container.
 */
package com.valvato.app.gearbest.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class CustomFitGridView extends GridView {
    public CustomFitGridView(Context context) {
        super(context);
    }

    public CustomFitGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomFitGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size that fits in a MeasureSpec, whose top two
        // bits hold the mode; with AT_MOST, the grid can take the full height of its content.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
