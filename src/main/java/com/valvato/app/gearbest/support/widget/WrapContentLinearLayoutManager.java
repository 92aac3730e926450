/*
 * Wraps StaggeredGridLayoutManager so that an IndexOutOfBoundsException thrown by the framework
 * during vertical scrolling or child layout is printed and dropped rather than propagated to
 * RecyclerView.
 */
package com.valvato.app.gearbest.support.widget;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;

/**
 * Swallows IndexOutOfBoundsException thrown while laying out or scrolling children.
 */
public class WrapContentLinearLayoutManager extends StaggeredGridLayoutManager {

    public WrapContentLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public WrapContentLinearLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            return super.scrollVerticallyBy(dy, recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        // This line runs only when the super call threw; RecyclerView is then told that -1 pixels
        // were scrolled instead of the requested dy.
        return -1;

    }
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // If super throws part way through, the exception is printed and layout stops at
            // whatever state super reached.
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
