package com.valvato.app.gearbest.support.widget;

/**
 * Receives a view's new and old size, as View.onSizeChanged gets them.
 */
public interface OnSizeChangeListener {
    void onSizeChanged(int w, int h, int oldw, int oldh);
}
