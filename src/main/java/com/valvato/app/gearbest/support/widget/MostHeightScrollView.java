/*
 * Keeps a ScrollView no taller than a maxHeight read from the layout's styled attributes.
 * onMeasure lowers the parent's height spec to AT_MOST maxHeight, but only when the offered size
 * is larger and the cap is positive.
 */
package com.valvato.app.gearbest.support.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;

import androidx.annotation.Nullable;

import com.valvato.app.gearbest.R;

/**
 * 高度有最大值的ScrollView
 */
public class MostHeightScrollView extends ScrollView {

    /**
     * Cap in pixels; 0 means uncapped. The class has no setter, so the one-argument constructor
     * leaves it at 0.
     */
    private int maxHeight = 0;

    public MostHeightScrollView(Context context) {
        super(context);
    }

    /**
     * With maxHeight 400, an offered 900 becomes AT_MOST 400. An offered 300 passes through
     * unchanged, keeping its original mode.
     */
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int measureSpec = MeasureSpec.getSize(heightSpec);
        if (measureSpec > maxHeight && maxHeight > 0) {
            heightSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthSpec, heightSpec);
    }

    public MostHeightScrollView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Index 0 of the MostHeightScrollView styleable is read as a pixel size, with default 0. The
     * TypedArray is recycled once that value is read.
     */
    public MostHeightScrollView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MostHeightScrollView, defStyleAttr, 0);
        maxHeight = a.getDimensionPixelSize(0, 0);
        a.recycle();
    }

}
