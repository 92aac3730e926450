/*
 * Adds a fixed-height gap below every RecyclerView item and paints a rectangle into it with a
 * Paint whose color comes from android.R.color.transparent. getItemOffsets reserves height pixels
 * at each item's bottom, and onDrawOver fills that same band across the parent's padded width.
 */
package com.valvato.app.gearbest.account.phonezone;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacerItemDecoration extends RecyclerView.ItemDecoration {
    private boolean drawLastItem = true;
    private Paint paint;
    private int height;
    private Context context;

    public SpacerItemDecoration(Context context, int height) {
        super();
        this.context=context;
        this.height = height;
        // paint is always null at this point because no initializer sets it, so a new Paint is
        // created. With a null context it keeps Paint's default color.
        if (this.paint == null) {
            paint = new Paint();
            if (context!=null) {
                this.paint.setColor(context.getResources().getColor(android.R.color.transparent));
            }
        }
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.set(0, 0, 0, height);

    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);

        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        // With drawLastItem false, the last attached child is skipped: this is the last visible
        // child, not necessarily the last adapter item.
        final int childCount = drawLastItem ? parent.getChildCount() : parent.getChildCount() - 1;

        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The band runs from the child's bottom plus its margin down by height. For example,
            // bottom 300, margin 0 and height 12 give 300 to 312, which is exactly the gap
            // getItemOffsets reserved.
            final int viewTop = child.getBottom() + params.bottomMargin;
            final int dividerTop = viewTop;
            final int dividerBottom = viewTop + height;
            c.drawRect(left, dividerTop, right, dividerBottom, paint);
        }

    }
}
