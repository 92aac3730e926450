/*
 * Caps a RecyclerView's height. A positive maxHeight, read from the layout's styled attributes or
 * set in code, replaces the parent's height constraint in onMeasure. A maxHeight of zero leaves
 * measuring to RecyclerView as it is.
 */
package com.valvato.app.gearbest.support.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.valvato.app.gearbest.R;

/**
 * 最多高度的RecyclerView
 */
public class MostHeightRecyclerView extends RecyclerView {

    /**
     * Cap in pixels; 0 or less means no cap.
     */
    private int maxHeight = 0;

    public MostHeightRecyclerView(Context context) {
        super(context);
    }

    /**
     * Any positive cap replaces the parent's height spec outright, both mode and size. With
     * maxHeight 500, the list is measured against AT_MOST 500 whether the parent offered 300 or
     * 800.
     */
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (maxHeight > 0) {
            heightSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthSpec, heightSpec);
    }

    /**
     * The new value is used from the next onMeasure on.
     */
    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    public MostHeightRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads index 0 of the MostHeightRecyclerView styleable as a pixel size, with 0 as the
     * default. The one-argument constructor skips this, so its cap stays 0 until setMaxHeight is
     * called.
     */
    public MostHeightRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MostHeightRecyclerView, defStyleAttr, 0);
        maxHeight = a.getDimensionPixelSize(0, 0);
        a.recycle();
    }

}
