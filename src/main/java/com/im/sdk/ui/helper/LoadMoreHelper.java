/*
 * Drives paged loading for a BaseQuickAdapter list, while OnLoadMoreHelperListener does the actual
 * fetch and switches between the loading, error, empty and content views. refresh, reload and the
 * adapter's load-more trigger all go through requestData, which passes pageIndex and pageSize to
 * onRequest and keeps its result in loading. The caller must then call setData with the results or
 * showStateView(true) on failure. Both of these clear loading, and until it is cleared every new
 * request is refused. requestType records whether the next results replace or append to the
 * adapter data.
 */
package com.im.sdk.ui.helper;

import androidx.annotation.IntDef;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.im.sdk.IMSdk;
import com.im.sdk.utils.NetworkUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * 数据分页加载辅助类
 */

public class LoadMoreHelper<ADAPTER extends BaseQuickAdapter> {

    public final ADAPTER adapter;
    public final RecyclerView recyclerView;

    public final OnLoadMoreHelperListener listener;

    public static final int REQUEST_TYPE_NORMAL = 0x12;//普通类型
    public static final int REQUEST_TYPE_LOAD_MORE = 0x13;//加载更多

    @IntDef({REQUEST_TYPE_NORMAL, REQUEST_TYPE_LOAD_MORE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface RequestType {
    }

    public @RequestType
    int requestType = REQUEST_TYPE_NORMAL;//默认为普通模式

    /**
     * The page count starts at 1: refresh resets it to 1, and loadNextPage advances it before
     * requesting.
     */
    public int pageIndex = 1;//第pageIndex页
    public int pageSize = 20;//每页大小

    /**
     * Set from an accepted onRequest until showStateView runs; while it is true, requestData and
     * loadNextPage return without requesting.
     */
    public boolean loading = false;

    public interface OnLoadMoreHelperListener {

        LoadMoreView getLoadMoreView();

        /**
         * 是否初始化前检查网络
         */
        boolean isInitCheckNetwork();

        boolean isEnableLoadMore();

        /**
         * 请求服务器数据
         */
        boolean onRequest(int pageIndex, int pageSize);

        void showLoadingView();

        void showErrorView();

        void showEmptyView();

        void showContentView();
    }

    /**
     * 构造函数
     */
    public LoadMoreHelper(RecyclerView recyclerView, ADAPTER adapter, OnLoadMoreHelperListener listener) {
        this.adapter = adapter;
        this.recyclerView = recyclerView;
        this.listener = listener;

        // Load-more starts disabled; setData turns it on from hasMore unless the listener's
        // isEnableLoadMore returns true.
        adapter.setEnableLoadMore(false);

        adapter.setLoadMoreView(listener.getLoadMoreView());//设置自定义loadMore样式
        //加载更多回调接口
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadNextPage();
            }
        }, recyclerView);
    }


    /**
     * 加载下一页数据
     */
    public final void loadNextPage() {
        // When offline, the adapter shows its load-more failure state and pageIndex is left as it
        // is.
        if (!NetworkUtil.isConnected(IMSdk.appContext)) {
            adapter.loadMoreFail();
            return;
        }

        //如果当前正在加载，则直接返回，防止重复加载
        if (loading) {
            return;
        }

        // pageIndex is increased before the request is made, and moved back if the request is
        // not sent or fails.
        pageIndex += 1;
        requestData(REQUEST_TYPE_LOAD_MORE);
        // For example, with pageIndex 2 the request asks for page 3. If onRequest returns false or
        // the network check stops requestData, loading stays false and pageIndex returns to 2.
        if (!loading) {
            pageIndex -= 1;
        }
    }

    /**
     * 刷新
     */
    public void refresh() {
        pageIndex = 1;
        requestData(REQUEST_TYPE_NORMAL);
    }

    /**
     * 重新加载
     */
    public void reload() {
        // Unlike refresh, keeps pageIndex, so it requests the same page again, and the results
        // replace the adapter data because the type is normal.
        requestData(REQUEST_TYPE_NORMAL);
    }

    /**
     * 更新状态
     */
    public void refreshStateView() {
        showStateView(false);
    }

    /**
     * 请求数据
     */
    public void requestData(@RequestType int requestType) {

        // Returning here leaves requestType and loading unchanged.
        if (listener.isInitCheckNetwork() && !NetworkUtil.isConnected(IMSdk.appContext, true)) {
            return;
        }

        //如果当前正在加载，则直接返回，防止重复加载
        if (loading) {
            return;
        }
        this.requestType = requestType;

        //执行回调
        loading = listener.onRequest(pageIndex, pageSize);
        // Only normal requests show the full loading view; load-more relies on the adapter's
        // footer instead.
        if (loading && (requestType == REQUEST_TYPE_NORMAL)) {
            listener.showLoadingView();
        }
    }

    /**
     * 设置数据
     */
    public void setData(List<?> dataSource, boolean hasMore) {
        setDataWithGoneFlag(dataSource, hasMore, true);
    }

    public void setDataWithGoneFlag(List<?> dataSource, boolean hasMore, boolean isGone) {
        if (recyclerView != null) {
            recyclerView.stopScroll();
        }
        // A null or empty page leaves the current items as they are, while the load-more state and
        // views below are still updated.
        if (dataSource != null && dataSource.size() > 0) {
            if (requestType != REQUEST_TYPE_LOAD_MORE) {
                adapter.setNewData(dataSource);
            } else {
                adapter.addData(dataSource);
            }
        }

        if (hasMore) {
            //还有更多数据
            adapter.loadMoreComplete();

        } else {
            //无更多数据，禁止加载更多
            adapter.loadMoreEnd(isGone);//加载完成，没有更多数据时显示的UI。
        }

        //如果监听器没有全权设置是否允许上拉加载更多，则根据hasMore判断是否启用
        if (!listener.isEnableLoadMore()) {
            adapter.setEnableLoadMore(hasMore);
        }

        //刷新布局
        refreshStateView();
    }

    /**
     * 刷新
     */
    public void showStateView(boolean isError) {
        // Any item in the adapter means the content view is shown, even on error; the error view
        // appears only when the list is empty.
        if (adapter.getItemCount() > 0) {
            listener.showContentView();
        } else if (isError) {
            listener.showErrorView();
        } else {
            listener.showEmptyView();
        }

        // Undoes the advance made by loadNextPage for a failed load-more, for example from 3 back
        // to 2, so the next attempt asks for page 3 again.
        if (isError && loading && requestType == REQUEST_TYPE_LOAD_MORE) {
            pageIndex -= 1;
        }
        // Cleared in every branch, which allows requestData to run again.
        loading = false;
    }


}
