/*
 * Draws divider lines between RecyclerView children and reserves room for them. The constructor
 * takes the theme's android.R.attr.listDivider drawable. getItemOffsets adds a gap after each item
 * except the last. onDrawOver then paints the divider into that gap, choosing drawVertical or
 * drawHorizontal by the orientation field. Thickness is the drawable's intrinsic size, or
 * fallbackSize when that is zero or negative.
 */
package com.im.sdk.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * (1) init the class<br/>
 * (2) set orientation if you need.<br/>
 * (3) set line skipped position if you need.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Single-attribute array, so obtainStyledAttributes returns the theme's list divider at index
     * 0.
     */
    public static final int[] LIST_DIVIDER_ATTRS = new int[]{
            android.R.attr.listDivider
    };
    public static final int HORIZONTAL_LIST = LinearLayoutManager.HORIZONTAL;
    public static final int VERTICAL_LIST = LinearLayoutManager.VERTICAL;

    /**
     * Thickness in pixels used when the divider reports no positive intrinsic size; it defaults to
     * 0, so such a divider then takes no space.
     */
    public int fallbackSize;
    public Drawable divider;
    public int orientation;

    /**
     * Compared against the child index (not the adapter position) in drawVertical; NO_POSITION is
     * -1 and never equals an index, so by default no line is skipped.
     */
    public int skipPosition = RecyclerView.NO_POSITION;

    public Context context;

    public DividerItemDecoration(Context context) {
        this.context = context;
        // The TypedArray must be recycled once the drawable has been read.
        final TypedArray a = context.obtainStyledAttributes(LIST_DIVIDER_ATTRS);
        divider = a.getDrawable(0);
        a.recycle();
        setOrientation(VERTICAL_LIST);
    }

    public DividerItemDecoration(Context context, int orientation) {
        this.context = context;
        final TypedArray a = context.obtainStyledAttributes(LIST_DIVIDER_ATTRS);
        divider = a.getDrawable(0);
        a.recycle();
        setOrientation(orientation);
    }

    public void setOrientation(int orientation) {
        // Only the two LinearLayoutManager constants are accepted; any other value throws, so
        // orientation always holds one of them.
        if (orientation != HORIZONTAL_LIST && orientation != VERTICAL_LIST) {
            throw new IllegalArgumentException("invalid orientation");
        }
        this.orientation = orientation;
    }


    /**
     * Spans the divider across the parent's width minus horizontal padding, placed just below each
     * child's bottom margin. The loop stops before the last attached child, so no line follows it:
     * with 5 children, lines go under indices 0 to 3, except skipPosition.
     */
    public void drawVertical(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount - 1; i++) {
            // Don't draw the skip line
            if (i != skipPosition) {
                final View child = parent.getChildAt(i);
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                final int top = child.getBottom() + params.bottomMargin;
                // Uses the same thickness rule as getItemOffsets, so the line fills exactly the
                // gap reserved below the item.
                final int bottom = top + (divider.getIntrinsicHeight() > 0 ? divider.getIntrinsicHeight() :
                        fallbackSize);
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
        }
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // current is an adapter position and totalCount is the adapter's item count; with 4
        // items, positions 0 to 2 get a gap and position 3 gets none.
        int totalCount = state.getItemCount();
        int current = parent.getChildAdapterPosition(view);
        int left = 0;
        int right = 0;
        int top = 0;
        int bottom = 0;
        if (orientation == VERTICAL_LIST) {
            int g = divider.getIntrinsicHeight();
            bottom = (current <totalCount - 1) ? (g > 0 ? g : fallbackSize) : 0;
            outRect.set(left, top, right, bottom);
        } else {
            int g = divider.getIntrinsicWidth();
            // Horizontal lists put the gap to the right of the item, sized by intrinsic width or
            // fallbackSize.
            right = (current <totalCount - 1) ? (g > 0 ? g : fallbackSize) : 0;
            outRect.set(left, top, right, bottom);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }

    /**
     * Runs after the children are drawn, so dividers paint on top of the item views.
     */
    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (orientation == VERTICAL_LIST) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    /**
     * Draws a divider right of every attached child, spanning the parent's height minus vertical
     * padding; unlike drawVertical it also draws after the last child and ignores skipPosition and
     * fallbackSize.
     */
    public void drawHorizontal(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getRight() + params.rightMargin;
            final int right = left + divider.getIntrinsicWidth();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }
}
