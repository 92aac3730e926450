/*
 * Adds item margins to a RecyclerView from four dp values given to the constructor, plus a fixed
 * 2dp inner spacing. getItemOffsets works out the column for grid or staggered layouts and hands
 * it to applySpacing. Plain linear lists get the single-column margins directly.
 */
package com.valvato.app.gearbest.support.widget.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.valvato.app.gearbest.GearbestApplication;
import com.luck.picture.lib.tools.ScreenUtils;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration{
    private int left, top, right, bottom;
    private int innerSpacing;


    /**
     * Converted once to pixels through the application context, so the offsets are fixed pixel
     * values for the life of the decoration.
     */
    public SpacingItemDecoration(int left, int top, int right, int bottom){
        this.left = ScreenUtils.dip2px(GearbestApplication.getContext(),left);
        this.top = ScreenUtils.dip2px(GearbestApplication.getContext(),top);
        this.right = ScreenUtils.dip2px(GearbestApplication.getContext(),right);
        this.bottom = ScreenUtils.dip2px(GearbestApplication.getContext(),bottom);
        this.innerSpacing = ScreenUtils.dip2px(GearbestApplication.getContext(),2.0f);
    }

    /**
     * Only span counts of 1 and 2 are handled; for any other count outRect keeps the zero offsets
     * set by the superclass.
     */
    private void applySpacing(Rect outRect, int index, int column, int spanCount){
        int topNo = index < spanCount? top : 0;
        if( spanCount == 1 ){
            outRect.left = left + innerSpacing;
            outRect.top = (index == 0 ? top : 0);
            outRect.right = right + innerSpacing;
            outRect.bottom = bottom;
        }else if(spanCount == 2 ) {
            // Example: with left and right of 12dp at density 2 (24px) and an inner spacing of
            // 4px, column 0 gets 28px left and 12px right, and column 1 gets 12px left and 28px
            // right, so the gap between the columns is 24px.
            boolean isFirstColumn = (column == 0);
            if (isFirstColumn) {
                outRect.left = left + innerSpacing;
                outRect.top = topNo;
                outRect.right = right / 2;
                outRect.bottom = bottom;
            } else {
                outRect.left = left / 2;
                outRect.top = topNo;
                outRect.right = right + innerSpacing;
                outRect.bottom = bottom;
            }
        }
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state){
        super.getItemOffsets(outRect, view, parent, state);
        int index = parent.getChildAdapterPosition(view);
        // GridLayoutManager is tested before LinearLayoutManager because it is a subclass of it
        // and would otherwise take the linear branch.
        if( parent.getLayoutManager() instanceof GridLayoutManager ) {
            int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
            // The column is taken as position modulo span count, which holds only while every item
            // occupies one span.
            applySpacing(outRect, index, index % spanCount, spanCount);
        }else if( parent.getLayoutManager() instanceof StaggeredGridLayoutManager ){
            int spanCount = ((StaggeredGridLayoutManager) parent.getLayoutManager()).getSpanCount();
            int mColumn = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
            applySpacing(outRect, index, mColumn, spanCount);
        }else if( parent.getLayoutManager() instanceof LinearLayoutManager ){
            outRect.left = left + innerSpacing;
            outRect.top = (index == 0 ? top : 0);
            outRect.right = right + innerSpacing;
            outRect.bottom = bottom;
        }
    }
}
