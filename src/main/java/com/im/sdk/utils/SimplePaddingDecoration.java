/*
 * Gives every RecyclerView item the same fixed offsets on all four sides, taken from the public
 * fields at each layout pass, so changing a field affects later passes.
 */
package com.im.sdk.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SimplePaddingDecoration extends RecyclerView.ItemDecoration {

    /**
     * Offsets are in pixels, as Rect values are.
     */
    public int paddingLeft;
    public int paddingTop;
    public int paddingRight;
    public int paddingBottom;

    public SimplePaddingDecoration(int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        this.paddingLeft = paddingLeft;
        this.paddingTop = paddingTop;
        this.paddingRight = paddingRight;
        this.paddingBottom = paddingBottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The superclass sets all four sides to zero; each side is then replaced below.
        super.getItemOffsets(outRect, view, parent, state);

        outRect.left = paddingLeft;
        outRect.top = paddingTop;
        outRect.right = paddingRight;
        outRect.bottom = paddingBottom;
    }
}
