/*
 * Scroll listener that calls onLoadMore when the user scrolls near the end of a RecyclerView list.
 * Each onScrolled call reads the visible, total and first-visible counts from the layout manager.
 * A loading flag blocks further calls until the item count changes, and that change is taken to
 * mean the previous load has finished. Subclasses supply onLoadMore, while setLoadMoreEnabled and
 * setIgnoreTopLoad switch the trigger and the all-on-screen check.
 */
package com.valvato.app.gearbest.support.widget.recyclerview;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.valvato.app.gearbest.util.LogUtils;

/**
 * recyclerview加载更多
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
    public static final String TAG = "b";

    private int firstVisibleItem = 0, totalItemCount = 0, visibleItemCount = 0;
    private int previousTotal = 0;
    /**
     * Number of items before the end at which loading starts; once the check in onScrolled sets it
     * to zero, it is never raised again for this listener.
     */
    private int visibleThreshold = 6;
    private boolean loading = false; //加载状态
    private boolean loadMoreEnabled = true; //加载更多开关

    private boolean ignoreTopLoad = true;

    public void setIgnoreTopLoad(boolean ignoreTopLoad) {
        this.ignoreTopLoad = ignoreTopLoad;
    }

    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        this.loadMoreEnabled = loadMoreEnabled;
    }


    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }

        visibleItemCount = layoutManager.getChildCount();
        totalItemCount = layoutManager.getItemCount();

        if (layoutManager instanceof LinearLayoutManager) {
            firstVisibleItem = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        } else if (layoutManager instanceof GridLayoutManager) {
            firstVisibleItem = ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            // For staggered grids only the first span's first visible position is used.
            firstVisibleItem = ((StaggeredGridLayoutManager) layoutManager).findFirstVisibleItemPositions(null)[0];
        } else {
            throw new RuntimeException("Unsupported LayoutManager used. Valid ones are LinearLayoutManager, GridLayoutManager and StaggeredGridLayoutManager");
        }

        LogUtils.logDebugWithTag(TAG,"firstVisibleItem:"+firstVisibleItem+",visibleItemCount:"+visibleItemCount+",totalItemCount:"+totalItemCount+",previousTotal:"+previousTotal);

        if (firstVisibleItem == RecyclerView.NO_POSITION) {
            return;
        }

        //all items fit on screen from the top, do not load
        if( ignoreTopLoad && firstVisibleItem == 0 &&
                visibleItemCount == totalItemCount) {
            return;
        }

        //如果当前的可见项加上预加载的位置大于等于总的条目位置，不再预加载
        if ((visibleItemCount + visibleThreshold) >= totalItemCount) {
            // Example: with 5 children on screen and 10 items in total, 5 + 6 >= 10, so the
            // threshold drops to 0 and loading waits until the last item is visible.
            visibleThreshold = 0;
        }

        //total changed since the last load, loading is finished
        if (loading && (totalItemCount != previousTotal)) {
            loading = false;
            previousTotal = totalItemCount;
        }

        //judge if is scioll to the bottom
        if (visibleItemCount + firstVisibleItem + visibleThreshold >= totalItemCount) { //加载吧
            LogUtils.logDebugWithTag(TAG, "mIsLoadMoreWidgetEnabled:" + loadMoreEnabled + "automaticLoadMoreEnabled:" + loading);
            if (loadMoreEnabled
                    && !loading) {
                onLoadMore();
                loading = true;
            }
            // Recording the total here means a later change in the count is recognised as the end
            // of this load.
            previousTotal = totalItemCount;
        }
    }

    public abstract void onLoadMore();
}
