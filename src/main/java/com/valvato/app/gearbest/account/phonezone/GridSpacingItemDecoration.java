/*
 * Computes per-item offsets for a RecyclerView from spacing fields. It checks three regimes in
 * order: an excluded-positions table, a two-column rule when gridEnabled is set, and a plain inset
 * otherwise. In the grid path the orientation is read again from the layout manager on every call
 * and stored in the orientation field.
 */
package com.valvato.app.gearbest.account.phonezone;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int orientation = RecyclerView.VERTICAL;
    private int bottomSpacing,topSpacing,leftSpacing,rightSpacing,verticalSpacing;
    private boolean includeEdge=false;
    private boolean gridEnabled;

    private boolean[] excludedPositions;
    public GridSpacingItemDecoration(boolean gridEnabled) {

        this.gridEnabled=gridEnabled;
    }


    public void setVerticalSpacing(int spacing){
        this.verticalSpacing=spacing;
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();


        // When an exclusion table exists, the grid rule is never consulted. A flagged position
        // gets negative left and right offsets that cancel the side spacing, and every other
        // position falls through to the plain inset at the end.
        if (excludedPositions!=null && excludedPositions.length>0){
            int position = parent.getChildAdapterPosition(view);
            // Positions past the table's end, and the -1 returned for a view with no adapter
            // position, match no index and so fall through to the plain inset.
            if (position<excludedPositions.length) {
                for (int i = 0; i < excludedPositions.length; i++) {
                    if (i==position&&excludedPositions[i]){
                        outRect.set(-leftSpacing, 0, -rightSpacing, 0);
                        return;
                    }
                }
            }
        }else if(gridEnabled) {
            // GridLayoutManager is a subclass of LinearLayoutManager, so grid managers are caught
            // by this first test.
            if (layoutManager instanceof LinearLayoutManager) {
                orientation = ((LinearLayoutManager) layoutManager).getOrientation();
            } else if (layoutManager instanceof GridLayoutManager) {
                orientation = ((GridLayoutManager) layoutManager).getOrientation();
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            } else {
                // Any other layout manager type aborts layout with a RuntimeException.
                throw new RuntimeException(
                        "Unsupported LayoutManager used. Valid ones are LinearLayoutManager, GridLayoutManager and StaggeredGridLayoutManager");
            }

            int position = parent.getChildAdapterPosition(view);
            if (orientation == RecyclerView.VERTICAL) {
                // Items alternate by position parity as if in two columns. With includeEdge and
                // spacings of 10, even positions get (0, v, 10, b) and odd positions get (10, v,
                // 0, b), leaving 20px between the pair and nothing at the outer edges. Without
                // includeEdge, both sides are negated.
                if (position % 2 == 0) {
                    if (includeEdge) outRect.set(0, verticalSpacing, rightSpacing, bottomSpacing);
                    else outRect.set(-leftSpacing, verticalSpacing, -rightSpacing, bottomSpacing);
                } else {
                    if (includeEdge) outRect.set(leftSpacing, verticalSpacing, 0, bottomSpacing);
                    else outRect.set(-leftSpacing, verticalSpacing, -rightSpacing, bottomSpacing);
                }
                return;
            } else if (orientation == RecyclerView.HORIZONTAL) {
                // Only position 0 gets right spacing and no left spacing; every later item gets
                // left spacing. Top and bottom are negated in both cases.
                if (position == 0) {
                    outRect.set(0, -topSpacing, rightSpacing, -bottomSpacing);
                } else {
                    outRect.set(leftSpacing, -topSpacing, 0, -bottomSpacing);
                }
                return;
            }
        }
        // Reached when there is no exclusion table and gridEnabled is false, or for a position the
        // table does not flag.
        outRect.set(leftSpacing, topSpacing, rightSpacing, bottomSpacing);
    }
}
