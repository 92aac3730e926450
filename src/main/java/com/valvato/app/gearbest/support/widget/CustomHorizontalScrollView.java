/*
 * A HorizontalScrollView that passes scroll changes and size changes to optional listeners, one of
 * each, after the superclass has handled them. Setting a listener replaces the earlier one, and
 * null turns it off.
 */
package com.valvato.app.gearbest.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class CustomHorizontalScrollView extends HorizontalScrollView {
    private OnScrollChangedListener scrollListener;
    private OnSizeChangeListener sizeChangeListener;

    public CustomHorizontalScrollView(Context context) {
        super(context);
    }

    public CustomHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The superclass runs first, so the scroll position the listener receives is already in
        // effect.
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            // Receives the new and the previous scroll offsets, in the same order as
            // onScrollChanged.
            scrollListener.onScrollChanged2(l, t, oldl, oldt);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (sizeChangeListener != null) {
            sizeChangeListener.onSizeChanged(w, h, oldw, oldh);
        }
    }

    public void setCustomOnScrollChangedListener(OnScrollChangedListener customOnScrollChangedListener) {
        this.scrollListener = customOnScrollChangedListener;
    }

    public void setOnSizeChangeListener(OnSizeChangeListener listener) {
        this.sizeChangeListener = listener;
    }

    /**
     * Callback interface used only by this view; its single method takes the same arguments as
     * View.onScrollChanged.
     */
    public interface OnScrollChangedListener {
        void onScrollChanged2(int l, int t, int oldl, int oldt);
    }
}
