package com.im.sdk.widget;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.im.sdk.R;

/**
 * Footer of the order list while the next page loads.
 */
public class ImLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.im_view_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }
}
