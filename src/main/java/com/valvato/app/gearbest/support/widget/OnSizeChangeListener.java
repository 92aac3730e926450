package com.valvato.app.gearbest.support.widget;

/**
 * Receives a child's edges in the order left, top, right, bottom.
 */
public interface OnSizeChangeListener {
    void onLayoutChild(int l, int t, int r, int b);
}
