package com.valvato.app.gearbest.support.widget;

/**
 * How a FlowLayout arranges its lines: orientation 0 fills rows left to right.
 */
class LayoutConfiguration {
    private int orientation = 0;

    public int getOrientation() {
        return orientation;
    }
}
