/*
 * A NestedScrollView whose scrolling can be switched off at runtime through setCanScroll. While
 * scrolling is off, it never intercepts touches, so its children still receive them, and it
 * consumes any touch that reaches it directly.
 */
package com.valvato.app.gearbest.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

public class CustomNestedScrollView extends NestedScrollView {
    /**
     * Scrolling is on by default.
     */
    private boolean canScroll = true;

    public CustomNestedScrollView(@NonNull Context context) {
        super(context);
    }

    public CustomNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (canScroll) {
           return super.onInterceptTouchEvent(ev);
        } else {
            // Returning false while disabled keeps this view from taking gestures away from its
            // children.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (canScroll) {
            return super.onTouchEvent(ev);
        } else {
            // Returning true while disabled consumes the event, so the view does not scroll and
            // the event does not go back to the parent.
            return true;
        }
    }

    /**
     * 设置ScrollView是否可以滚动
     *
     * @param canScroll 是否可以滚动
     */
    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }
}
