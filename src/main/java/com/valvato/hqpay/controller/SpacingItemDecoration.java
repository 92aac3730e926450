/*
 * Adds the given top spacing to every item except positions 0–4, treating the list as rows of
 * five.
 */
package com.valvato.hqpay.controller;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    public SpacingItemDecoration(int spacingSize) {
        this.spacing = spacingSize;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State
            state) {
        // Integer division gives the row; for example, position 7 is row 1 and gets spacing, while
        // position 4 is row 0 and gets none.
        int rowNo = parent.getChildLayoutPosition(view) / 5;
        if (rowNo > 0) {
            outRect.top = spacing;
        } else {
            outRect.top = 0;
        }
    }
}
