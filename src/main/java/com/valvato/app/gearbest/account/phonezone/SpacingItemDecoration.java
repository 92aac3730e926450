/*
 * Sets uniform or per-side item offsets for a RecyclerView. The one-argument constructor leaves
 * all sides at 0 until setSpacing is called. The other constructor loads a dimension resource into
 * all four sides and may enable gridMode, in which the first four adapter positions get no offset
 * and later ones alternate by parity.
 */
package com.valvato.app.gearbest.account.phonezone;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private Context context;
    private boolean gridMode;

    private int left, right, top, bottom;

    public SpacingItemDecoration(@NonNull Context context) {
        this.context=context;
        gridMode=false;
    }


    public void setSpacing(int left,int right,int top,int bottom) {
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
    }

    public SpacingItemDecoration(@NonNull Context context, @DimenRes int spacing,boolean gridMode) {
        this.context=context;



        // The resource is converted to whole pixels once and shared by all four sides.
        this.bottom=this.top=this.right=this.left=context.getResources().getDimensionPixelSize(spacing);
        this.gridMode=gridMode;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);



        if (gridMode) {
            int pos = parent.getChildAdapterPosition(view);
            // Adapter positions 0 to 3 get no offset at all in grid mode.
            if (pos == 0 || pos == 1 || pos == 2 || pos == 3){
                outRect.set(0, 0, 0, 0);
                return;
        }

		/* Even positions keep the left spacing, odd ones the right spacing */
            if (pos % 2 == 0){
                // The other three sides use a fixed 10 pixels rather than the configured spacing.
                // For example, with left set to 16, position 4 gets (16, 10, 10, 10) and position
                // 5 gets (10, 10, right, 10).
                outRect.set(left, 10, 10, 10);
        }else{
                outRect.set(10, 10, right, 10);
        }
            return;
        }

        // Outside grid mode, every item gets the four stored sides unchanged.
        outRect.set(this.left, this.top, this.right, this.bottom);
    }
}
