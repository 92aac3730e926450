package com.fz.xrecyclerview;

import android.view.View;

/**
 * Implemented by a header view that reacts to pull-down drags on XRecyclerView.
 */
public interface RefreshHeader {


    public View getHeaderView();

    /**
     * delta is this event's halved finger movement; totalDelta is the sum since the last down.
     */
    public void onMove(float delta, float totalDelta);

    /**
     * @return true 正常刷新, 隐藏 false 不刷新
     */
    public boolean onRelease();

    /**
     * 刷新完成
     */
    public void refreshComplete();

    /**
     * A value above zero makes XRecyclerView consume the move itself instead of scrolling the
     * list.
     */
    public int getVisibleHeight();
}
