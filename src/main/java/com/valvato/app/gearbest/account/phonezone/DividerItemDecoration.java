/*
 * Draws a divider drawable between RecyclerView children and reserves matching space for it. The
 * constructor reads the theme's list divider drawable. The orientation chooses whether
 * getItemOffsets adds space below each item (vertical) or to its right (horizontal), and onDraw
 * paints the drawable into that space using the same intrinsic height or width. hideLastDivider
 * acts on both paths in different ways: drawing skips the child bound to the last adapter
 * position, while offsets drop to zero for certain view types.
 */
package com.valvato.app.gearbest.account.phonezone;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * The single attribute lets obtainStyledAttributes resolve the current theme's listDivider,
     * which is then read back at index 0.
     */
    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };
    private Drawable divider;
    private int orientation;
    private boolean hideLastDivider=false;
    private final Rect bounds = new Rect();

    public DividerItemDecoration(Context context, int orientation) {
        // The drawable is read before the TypedArray is recycled, because the array must not be
        // used after recycle.
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        divider = a.getDrawable(0);
        a.recycle();
        setOrientation(orientation);
    }

    public void setHideLastDivider(boolean hideLastDivider) {
        this.hideLastDivider = hideLastDivider;
    }

    /**
     * Sets the orientation for this divider. This should be called if
     * {@link RecyclerView.LayoutManager} changes orientation.
     *
     * @param orientation {@link RecyclerView#HORIZONTAL} or {@link RecyclerView#VERTICAL}
     */
    public void setOrientation(int orientation) {
        // Any value other than the two RecyclerView constants is rejected, so onDraw and
        // getItemOffsets only ever see one of them.
        if (orientation != RecyclerView.HORIZONTAL && orientation != RecyclerView.VERTICAL) {
            throw new IllegalArgumentException(
                    "Invalid orientation. It should be either HORIZONTAL or VERTICAL");
        }
        this.orientation = orientation;
    }

    /**
     * Sets the {@link Drawable} for this divider.
     *
     * @param drawable Drawable that should be used as a divider.
     */
    public void setDrawable(@NonNull Drawable drawable) {
        divider = drawable;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Without a layout manager no children are laid out, so there is nothing to draw under.
        if (parent.getLayoutManager() == null) {
            return;
        }
        if (orientation == RecyclerView.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }

    }

    /**
     * Each divider spans the parent's width inside its padding and starts just under the child's
     * bottom margin. For example, a child with bottom 200 and bottomMargin 8 and a 2px drawable
     * gets a band from 208 to 210.
     */
    public void drawVertical(Canvas canvas, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();
        // The loop walks only the currently attached children, not every adapter item.
        for (int i = 0; i < childCount; ++i) {

            // This skips the child bound to the last adapter item.
            if (hideLastDivider && parent.getChildAdapterPosition(parent.getChildAt(i))
                    == parent.getAdapter().getItemCount() - 1)
                continue;

            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params =
                    (RecyclerView.LayoutParams) child.getLayoutParams();
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
    }

    /**
     * Draws a vertical strip to the right of each child, spanning the parent's height inside its
     * padding. Unlike drawVertical, it ignores hideLastDivider, so every attached child gets a
     * strip.
     */
    public void drawHorizontal(Canvas canvas, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; ++i) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params =
                    (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getRight() + params.rightMargin;
            // The width uses the intrinsic width, matching the space reserved by the offsets.
            final int right = left + divider.getIntrinsicWidth();
            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
    }

    /**
     * In vertical mode the space below each item equals the drawable's intrinsic height, so the
     * band from drawVertical lands in reserved space. With hideLastDivider set, items whose view
     * type is 2, 3, 4, 5, 6 or 8 get no space. The drawing side keys on the last position instead,
     * so changing one rule does not change the other.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        if (orientation == RecyclerView.VERTICAL) {
            int position = parent.getChildAdapterPosition(view);
            int viewType = parent.getAdapter().getItemViewType(position);
            if (hideLastDivider) {
                if (viewType == 2|| viewType==3||viewType==5||viewType==6||viewType==4||viewType==8) {
                    // no divider below these view types
                    outRect.setEmpty();
                } else {
                    outRect.set(0, 0, 0, divider.getIntrinsicHeight());
                }
            } else {
                outRect.set(0, 0, 0, divider.getIntrinsicHeight());
            }
        } else {
            // Horizontal mode reserves the intrinsic width on the right only, whatever
            // hideLastDivider says.
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }

    }
}
