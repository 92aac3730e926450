package com.im.sdk.widget;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Tells which drawable of a text view (at its start or end) a tap hit.
 */
public class CompoundDrawablesClickHelper implements View.OnTouchListener {

    public interface DrawableClickListener {
        enum DrawablePosition {START, END}

        void onClick(DrawablePosition target);
    }

    public final TextView view;
    public final DrawableClickListener listener;

    public CompoundDrawablesClickHelper(TextView view, DrawableClickListener listener) {
        this.view = view;
        this.listener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP || listener == null) {
            return false;
        }
        Drawable[] drawables = view.getCompoundDrawablesRelative();
        Drawable start = drawables[0];
        Drawable end = drawables[2];
        float x = event.getX();
        boolean rtl = view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        if (end != null && (rtl ? x <= view.getPaddingLeft() + end.getBounds().width()
                : x >= view.getWidth() - view.getPaddingRight() - end.getBounds().width())) {
            listener.onClick(DrawableClickListener.DrawablePosition.END);
            return true;
        }
        if (start != null && (rtl ? x >= view.getWidth() - view.getPaddingRight() - start.getBounds().width()
                : x <= view.getPaddingLeft() + start.getBounds().width())) {
            listener.onClick(DrawableClickListener.DrawablePosition.START);
            return true;
        }
        return false;
    }
}
