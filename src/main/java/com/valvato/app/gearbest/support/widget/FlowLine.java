/*
 * Tracks one line of a flow layout: the views placed on it, the running main-axis end, and the
 * largest cross-axis size with and without spacing. canFit tests a candidate against maxLength
 * using the same spacing-plus-length sum that insertView then adds, so callers check the fit
 * before adding. Spacing totals are accumulated separately and only read back through getters.
 */
package com.valvato.app.gearbest.support.widget;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

class FlowLine {
    private final LayoutConfiguration layoutConfig;
    private int currentStart;
    private int maxCrossSize;
    private int mainEnd;
    private int maxCrossWithMargin;
    private final int maxLength;
    private final List<View> views = new ArrayList<>();
    private int mainSpacing = 0;
    private int crossSpacing = 0;

    public FlowLine(int maxLength, LayoutConfiguration layoutConfig) {
        this.maxLength = maxLength;
        this.layoutConfig = layoutConfig;
    }

    public void addCrossSpacing(int crossSpace) {
        crossSpacing += crossSpace;
    }

    public void addMainSpacing(int mainSpace) {
        mainSpacing += mainSpace;
    }

    public void insertView(int position, View view) {
        FlowLayout.LayoutParams lp = (FlowLayout.LayoutParams) view.getLayoutParams();

        views.add(position, view);

        // The list position does not affect offsets; each insert appends its spacing and length
        // after the current end, so currentStart is the start of the latest insert.
        currentStart = mainEnd + lp.getSpacingLength();
        mainEnd = currentStart + lp.getLength();

        maxCrossWithMargin = Math.max(maxCrossWithMargin, lp.getThickness() + lp.getSpacingThickness());
        maxCrossSize = Math.max(maxCrossSize, lp.getThickness());
    }

    public void addView(View view) {
        insertView(views.size(), view);
    }

    public boolean canFit(View view) {
        int viewMainSize;

        // 方向为 0 时按宽度排列
        if (layoutConfig.getOrientation() == 0) {
            viewMainSize = view.getMeasuredWidth();
        } else {
            viewMainSize = view.getMeasuredHeight();
        }

        // The measured size and the view's leading spacing are both checked.
        FlowLayout.LayoutParams lp = (FlowLayout.LayoutParams) view.getLayoutParams();
        // A view ending exactly at maxLength still fits.
        return mainEnd + lp.getSpacingLength() + viewMainSize <= maxLength;
    }

    public int getCurrentStart() {
        return currentStart;
    }

    public int getCrossSpacing() {
        return crossSpacing;
    }

    public int getMainSpacing() {
        return mainSpacing;
    }

    public int getMaxCrossWithMargin() {
        return maxCrossWithMargin;
    }

    public List<View> getViews() {
        return views;
    }

    /**
     * Moves the line's start while keeping its span; for example, start 10 and end 50 moved to 20
     * gives end 60.
     */
    public void setCurrentStart(int currentStart) {
        int mainSize = mainEnd - this.currentStart;
        this.currentStart = currentStart;
        this.mainEnd = this.currentStart + mainSize;
    }

    /**
     * The argument becomes the with-margin value while the gap to the plain size is kept; for
     * example, 40 and 30 with argument 50 become 50 and 40.
     */
    public void setMaxCrossSize(int maxCrossSize) {
        int maxCross = maxCrossWithMargin - this.maxCrossSize;
        this.maxCrossWithMargin = maxCrossSize;
        this.maxCrossSize = this.maxCrossWithMargin - maxCross;
    }
}
