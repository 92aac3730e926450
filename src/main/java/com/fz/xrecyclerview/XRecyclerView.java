/*
 * Extends SlopeRecyclerView with a pull-to-refresh header row and an auto load-more footer row
 * placed around a caller's adapter. setAdapter wraps the caller's adapter in HeaderFooterAdapter,
 * which puts one header at position 0 and one footer at the end and shifts every other position
 * past the header. SpanSizeLookupWrapper applies the same shift for grids and gives the extra rows
 * a whole line. A scroll listener shows the footer and calls OnLoadMoreListener when scrolling
 * down near the end. onTouchEvent feeds finger movement to a RefreshHeader view and calls
 * OnRefreshListener on release, and setLoadMoreFinish clears both states. ObserverWrapper forwards
 * the caller's change notices, shifted past the header, to RecyclerView's own observer, and then
 * ends loading and refreshing.
 */
package com.fz.xrecyclerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.lang.reflect.Field;

public class XRecyclerView extends SlopeRecyclerView {

    /**
     * Layout resources read from XML attributes; setAdapter inflates them again when no view
     * object has been stored.
     */
    @LayoutRes
    private int headerResId;
    @LayoutRes
    private int footerResId;

    /**
     * Views given before any adapter exists; setAdapter installs them into each new wrapper.
     */
    private View headerView;
    private View footerView;

    private OnLoadMoreListener loadMoreListener;
    private OnRefreshListener refreshListener;
    private HeaderFooterAdapter autoLoadAdapter;
    private boolean isLoadMoreEnabled = true;
    private boolean isRefreshEnabled = false;
    /**
     * When true, setLoadMoreFinish hides the footer's inner view after each load.
     */
    private boolean isFinishGoneLoadMore = true;
    /**
     * isLoadingMore blocks repeated onLoadMore calls until setLoadMoreFinish runs. hasMoreData
     * starts false, so no load-more fires until setLoadMoreFinish(true) has been called once.
     */
    private boolean isLoadingMore;
    private boolean hasMoreData = false;
    /**
     * Whichever header or footer view implements RefreshHeader; the one set last wins.
     */
    private RefreshHeader refreshHeader;
    /**
     * Number of trailing positions that count as the bottom; 0 turns this early trigger off.
     */
    private int preLoadNumber;
    private float totalMoveDelta;
    /**
     * -1 marks that no start position is recorded for the current gesture.
     */
    private float startRawY = -1;
    private boolean isRefreshing = false;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    /**
     * The super constructor runs SlopeRecyclerView's init before the attributes here are read.
     */
    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    private void setLoadingMore(boolean loadingMore) {
        this.isLoadingMore = loadingMore;
    }

    /**
     * Returns the largest entry, or Integer.MIN_VALUE for an empty array; per-span last positions
     * {4, 9, 6} give 9.
     */
    private int findMaxValue(int[] lastPositions) {
        int max = Integer.MIN_VALUE;
        for (int value : lastPositions) {
            max = Math.max(max, value);
        }
        return max;
    }


    /**
     * autoLoadAdapter is still null here, so setHeaderLayout only inflates into headerView and
     * setLoadMoreLayout does nothing; the footer is inflated from footerResId in setAdapter.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.XRecyclerView);
        headerResId = array.getResourceId(R.styleable.XRecyclerView_xrv_refresh_view, 0);
        footerResId = array.getResourceId(R.styleable.XRecyclerView_xrv_load_more_view, 0);
        array.recycle();
        setHeaderLayout(headerResId);
        setLoadMoreLayout(footerResId);

        // Built after RecyclerView's constructor has run, so the reflective read in
        // ObserverWrapper finds RecyclerView's own observer.
        dataObserver = new ObserverWrapper();
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Fires only on a downward scroll with a listener set, load-more enabled, more
                // data expected, no load in progress and the end of the list reached.
                if (dy > 0 && loadMoreListener != null && isLoadMoreEnabled && hasMoreData && !isLoadingMore && isLoadMoreEnabled() && isBottomReached()) {
                    {
                        // 底部
                        setLoadingMore(true);
                        autoLoadAdapter.showFooter();
                        loadMoreListener.onLoadMore();
                    }
                }
            }
        });
    }

    /**
     * A header attached to a parent means its row is currently laid out; callers check
     * refreshHeader for null first.
     */
    private boolean isHeaderShown() {
        return refreshHeader.getHeaderView().getParent() != null;
    }

    /**
     * Returns the caller's adapter rather than the wrapper, so positions seen through it exclude
     * the header and footer; null when no adapter is set.
     */
    @Override
    public Adapter getAdapter() {
        return autoLoadAdapter != null ? autoLoadAdapter.wrappedAdapter : null;
    }

    /**
     * The wrapper whose positions include the header and footer rows; SpanSizeLookupWrapper reads
     * view types from it.
     */
    public Adapter getAutoLoadAdapter() {
        return autoLoadAdapter;
    }

    /**
     * Positions are wrapper positions, so with a header the first caller item is 1; staggered
     * grids report the largest last position over all spans.
     */
    public int getLastVisiblePosition() {
        int lastPostion = 0;
        if (getLayoutManager() instanceof LinearLayoutManager) {
            // 线性布局
            lastPostion =
                    ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        } else if (getLayoutManager() instanceof GridLayoutManager) {
            // 网格布局
            lastPostion =
                    ((GridLayoutManager) getLayoutManager()).findLastVisibleItemPosition();

        } else if (getLayoutManager() instanceof StaggeredGridLayoutManager) {
            // 瀑布流布局
            StaggeredGridLayoutManager gridLayoutManager =
                    ((StaggeredGridLayoutManager) getLayoutManager());
            // 获取最后一个可见的item position
            int[] lastPositions = new int[gridLayoutManager.getSpanCount()];
            gridLayoutManager.findLastVisibleItemPositions(lastPositions);
            lastPostion = findMaxValue(lastPositions);
        } else {
            // 最后一个item
            lastPostion = getLayoutManager().getItemCount() - 1;
        }
        return lastPostion;
    }


    /**
     * Resource 0 is ignored, and reverseLayout true makes the row span the full width in a
     * staggered grid.
     */
    public void setLoadMoreLayout(@LayoutRes int resource) {
        if (resource != 0) {
            setLoadMoreLayout(resource, true);
        }
    }

    /**
     * Before an adapter is set, nothing is inflated; setAdapter repeats the call with footerResId.
     */
    public void setLoadMoreLayout(@LayoutRes int resource, boolean reverseLayout) {
        if (resource != 0 && autoLoadAdapter != null) {
            View view = LayoutInflater.from(getContext()).inflate(resource, this, false);
            setLoadMoreViewInternal(view, reverseLayout);
        }
    }

    public void setLoadMoreView(View view) {
        setLoadMoreViewInternal(view, true);
    }

    /**
     * A footer that implements RefreshHeader is added as is; any other footer is wrapped in a
     * FrameLayout, so hide/show toggle only the inner view while the row itself stays in the
     * adapter.
     */
    public void setLoadMoreViewInternal(View view, boolean reverseLayout) {
        if (view instanceof RefreshHeader) {
            refreshHeader = (RefreshHeader) view;
        }

        if (autoLoadAdapter != null) {
            autoLoadAdapter.addFooter(view, !(view instanceof RefreshHeader), reverseLayout);
        } else {
            footerView = view;
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Pull handling runs only when some header or footer view implements RefreshHeader.
        if (refreshHeader != null) {
            // 首次事件时记录起始位置
            if (startRawY == -1) {
                startRawY = e.getRawY();
            }
            switch (e.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startRawY = e.getRawY();
                    totalMoveDelta = 0;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // The raw movement is halved, and startRawY advances on every MOVE, so deltaY
                    // is per event while totalMoveDelta sums since DOWN; a 60px finger move gives
                    // deltaY 30.
                    final float deltaY = (e.getRawY() - startRawY) / 2;
                    startRawY = e.getRawY();
                    totalMoveDelta += deltaY;
                    if (isHeaderShown() && !isRefreshing) {
                        refreshHeader.onMove(deltaY, totalMoveDelta);
                        if (refreshHeader.getVisibleHeight() > 0) {
                            // Returns without calling super, so the list does not scroll while the
                            // header is pulled open.
                            return false;
                        }
                    }
                    break;
                // Every action other than DOWN and MOVE, including UP and CANCEL, ends the pull
                // and lets the header decide whether to refresh.
                default:
                    // 重置起始位置
                    startRawY = -1;
                    if (isHeaderShown() && !isRefreshing && refreshHeader.onRelease()) {
                        if (refreshListener != null) {
                            // While true, header moves and further releases are ignored until
                            // finishRefreshing runs; without a listener the flag is never set.
                            isRefreshing = true;
                            refreshListener.onRefresh();
                        }
                    }
                    break;
            }
        }
        return super.onTouchEvent(e);
    }

    /**
     * 设置刷新头
     */
    public void setHeaderLayout(@LayoutRes int headerId) {
        if (headerId != 0) {
            setHeaderLayout(headerId, true);
        }
    }

    /**
     * 设置刷新头
     */
    public void setHeaderLayout(@LayoutRes int headerId, boolean reverseLayout) {
        if (headerId != 0) {
            // Inflated with this view as parent only for layout params; the view is added to the
            // list later, as the header row.
            View header = LayoutInflater.from(getContext()).inflate(headerId, this, false);
            setHeaderViewInternal(header, reverseLayout);
        }
    }

    public void setHeaderView(View header) {
        setHeaderViewInternal(header, true);
    }

    /**
     * Before an adapter exists, the view is kept in headerView; afterwards it replaces the
     * wrapper's header holder.
     */
    public void setHeaderViewInternal(View header, boolean reverseLayout) {
        if (autoLoadAdapter != null) {
            autoLoadAdapter.addHeader(header, reverseLayout);
        } else {
            headerView = header;
        }

        if (header instanceof RefreshHeader) {
            this.refreshHeader = (RefreshHeader) header;
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The old caller adapter stops reporting to dataObserver, so its notices no longer shift
        // or end loading for the new one.
        if (autoLoadAdapter != null) {
            autoLoadAdapter.wrappedAdapter.unregisterAdapterDataObserver(dataObserver);
        }
        if (adapter != null) {
            autoLoadAdapter = new HeaderFooterAdapter(adapter);
            // A stored view is preferred; otherwise the header is inflated from the XML resource.
            if (headerView != null) {
                setHeaderView(headerView);
            } else {
                setHeaderLayout(headerResId);
            }

            if (footerView != null) {
                setLoadMoreView(footerView);
            } else {
                setLoadMoreLayout(footerResId);
            }

            // The observer goes on the caller's adapter, and ObserverWrapper forwards its notices,
            // shifted past the header, to RecyclerView.
            adapter.registerAdapterDataObserver(dataObserver);

            // RecyclerView only notifies the wrapper it is given, and HeaderFooterAdapter does not
            // override onAttachedToRecyclerView, so the caller's adapter is told directly.
            adapter.onAttachedToRecyclerView(this);

        } else {
            autoLoadAdapter = null;
        }

        // Also runs with a null adapter; autoLoadAdapter is then null and the list is cleared.
        super.swapAdapter(autoLoadAdapter, true);
    }

    /**
     * The footer row's presence in getItemCount and getItemViewType depends on this flag, so the
     * whole list is rebound.
     */
    public void setEnabledLoadMore(boolean enabled) {
        isLoadMoreEnabled = enabled;
        if (autoLoadAdapter != null) {
            autoLoadAdapter.notifyDataSetChanged();
        }
    }

    public void setEnabledRefresh(boolean enabled) {
        isRefreshEnabled = enabled;
    }

    public void setFinishGoneLoadMore(boolean finishGone) {
        this.isFinishGoneLoadMore = finishGone;
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        // The grid's existing lookup is wrapped so that the header and footer rows take a whole
        // line and the caller's lookup sees unshifted positions.
        if (layout instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layout;
            GridLayoutManager.SpanSizeLookup spanSizeLookup = gridLayoutManager.getSpanSizeLookup();
            final SpanSizeLookupWrapper wrapper = new SpanSizeLookupWrapper();
            wrapper.setup(this, spanSizeLookup, gridLayoutManager.getSpanCount());
            gridLayoutManager.setSpanSizeLookup(wrapper);
            super.setLayoutManager(gridLayoutManager);
        } else {
            super.setLayoutManager(layout);
        }
    }

    /**
     * 加载更多完成
     *
     * @param hasMore 是否还有更多
     */
    public void setLoadMoreFinish(boolean hasMore) {
        // Clears the loading flag and records whether more data follows; it also ends any pull
        // refresh. Every ObserverWrapper callback calls it with the current hasMoreData.
        stopScroll();
        setLoadingMore(false);
        this.hasMoreData = hasMore;
        if (autoLoadAdapter != null) {
            if (isFinishGoneLoadMore()) {
                autoLoadAdapter.hideFooter();
            }
        }
        finishRefreshing();
    }

    public void setOnLoadMoreListener(@NonNull OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;


    }

    /**
     * Values of 1 or less are ignored, and the previous setting is kept.
     */
    public void setPreLoadNumber(int count) {
        if (count > 1) {
            preLoadNumber = count;
        }
    }


    public boolean isLoadMoreEnabled() {
        return isLoadMoreEnabled;
    }

    public boolean isFinishGoneLoadMore() {
        return isFinishGoneLoadMore;
    }

    /**
     * 判断是否到达底部
     */
    boolean isBottomReached() {
        // Counts come from the wrapper, so they include the header and footer rows; at least one
        // child must be laid out. With 50 items, a header, a footer and preLoadNumber 5, count is
        // 52 and a last child at position 47 or later counts as the bottom.
        final LayoutManager layoutManager = getLayoutManager();
        final int count = layoutManager.getItemCount();
        final int childCount = layoutManager.getChildCount();
        final View lastViewOfList = layoutManager.getChildAt(childCount - 1);
        final int lastChildBottom = lastViewOfList.getBottom();
        final int recyclerBottom = XRecyclerView.this.getBottom() - getPaddingBottom();

        final int postion = layoutManager.getPosition(lastViewOfList);
        Log.d("XRecyclerView", "LockChannel>>>itemCount:" + count + ",lastPosition:" + postion + ",childCount:" + childCount);
        final int lastVisiblePosition = getLastVisiblePosition();
        Log.d("XRecyclerView", "LockChannel>>>recyclerBottom:" + recyclerBottom + ",lastChildBottom:" + lastChildBottom + ",lastVisiblePosition:" + lastVisiblePosition);
        // && binds tighter than ||, so the bottom-edge test applies only together with the
        // last-position test.
        if (lastChildBottom == recyclerBottom && postion >= (count - 1) || lastVisiblePosition + 1 == count || postion >= (count - preLoadNumber)) {
            return true;
        }

        return false;
    }

    /**
     * 完成刷新
     */
    public void finishRefreshing() {

        // refreshHeader is non-null here, because isRefreshing is only set inside onTouchEvent's
        // refreshHeader check.
        if (isRefreshing) {
            isRefreshing = false;
            refreshHeader.refreshComplete();
        }
    }

    /**
     * 头部 底部 视图处理
     */
    public class HeaderFooterAdapter extends Adapter<ViewHolder> {
        /**
         * The caller's adapter; every position not used by the header or footer is passed to it,
         * shifted back by the header.
         */
        private Adapter wrappedAdapter;
        /**
         * Single holders built by addHeader and addFooter; onCreateViewHolder returns them, so at
         * most one header and one footer row exist at a time.
         */
        private HeaderViewHolder headerHolder;
        private FooterViewHolder footerHolder;


        public HeaderFooterAdapter(Adapter adapter) {
            this.wrappedAdapter = adapter;
        }

        /**
         * Only StaggeredGridLayoutManager params are changed; other layouts and a null holder are
         * left alone.
         */
        private void setFullSpan2(RecyclerView.ViewHolder holder) {
            if (holder == null) {
                return;
            }
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
                p.setFullSpan(true);
                holder.itemView.setLayoutParams(lp);
            }
        }


        /**
         * The footer row is counted while load-more is on and a footer view exists.
         */
        @Override
        public int getItemCount() {
            // For 10 caller items with a header and an enabled footer the count is 12; with
            // load-more disabled the footer is not counted.
            int count = wrappedAdapter.getItemCount();
            if (isLoadMoreEnabled && footerHolder != null) {
                count++;
            }
            if (headerHolder != null) {
                count++;
            }
            return count;
        }

        @Override
        public int getItemViewType(int position) {
            // With 10 items, a header and a footer, count becomes 11: position 0 is the header, 11
            // is the footer, and 1..10 map to the caller's 0..9.
            int count = getItemCount();
            count--;
            int viewType;
            if (position == 0 && headerHolder != null) {
                // 返回刷新头的viewtype
                viewType = HeaderViewHolder.VIEW_TYPE_HEADER;
            } else if (count == position && XRecyclerView.this.isLoadMoreEnabled && footerHolder != null) {
                // 返回footer view
                viewType = FooterViewHolder.VIEW_TYPE_FOOTER;
            } else {
                // 返回其他的viewType
                viewType = wrappedAdapter.getItemViewType(headerHolder != null ? position - 1 : position);
            }
            return viewType;
        }

        /**
         * Replaces any previous footer holder; wrap decides whether the row is a new FrameLayout
         * around the footer or the footer itself.
         */
        public void addFooter(View footer, boolean wrap, boolean reverseLayout) {
            View wrapView;
            if (wrap) {
                FrameLayout footerParent = new FrameLayout(footer.getContext());
                footerParent.addView(footer);
                wrapView = footerParent;
            } else {
                wrapView = footer;
            }
            footerHolder = new FooterViewHolder(wrapView, footer, reverseLayout);
        }

        public void addHeader(View header, boolean reverseLayout) {
            headerHolder = new HeaderViewHolder(header, reverseLayout);
        }


        public class HeaderViewHolder extends RecyclerView.ViewHolder {
            /**
             * A caller adapter that returns either of these values as a view type would have its
             * rows treated as the header or footer.
             */
            public final static int VIEW_TYPE_HEADER = Integer.MIN_VALUE + 1;

            public HeaderViewHolder(View itemView, boolean reverseLayout) {
                super(itemView);

                if (reverseLayout) {
                    setFullSpan2(this);
                }
            }
        }

        public class FooterViewHolder extends RecyclerView.ViewHolder {
            public final static int VIEW_TYPE_FOOTER = Integer.MIN_VALUE + 2;
            /**
             * The view whose visibility hide and show switch; when unwrapped it is the row itself.
             */
            View innerView;

            public FooterViewHolder(View itemView, View innerView, boolean reverseLayout) {
                super(itemView);
                this.innerView = innerView;
                if (reverseLayout) {
                    setFullSpan2(this);
                }
            }

            void hide() {
                setVisible(false);
            }

            void setVisible(boolean visible) {
                if (innerView != null)
                    innerView.setVisibility(visible ? View.VISIBLE : View.GONE);
            }


            void show() {
                setVisible(true);
            }
        }

        public void hideFooter() {
            if (footerHolder != null) {
                footerHolder.hide();
            }
        }

        public void showFooter() {
            if (footerHolder != null) {
                footerHolder.show();
            }
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Header and footer rows get full span on every bind, even if reverseLayout was false
            // when they were created; caller rows are bound at the position shifted past the
            // header.
            final int viewType = getItemViewType(position);
            switch (viewType) {
                case HeaderViewHolder.VIEW_TYPE_HEADER:
                    setFullSpan2(headerHolder);
                    break;
                case FooterViewHolder.VIEW_TYPE_FOOTER:
                    setFullSpan2(footerHolder);
                    break;
                default:
                    int wrapAdapterPosition = position;
                    if (headerHolder != null) {
                        wrapAdapterPosition--;
                    }
                    wrappedAdapter.onBindViewHolder(holder, wrapAdapterPosition);
                    break;
            }
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ViewHolder holder;
            switch (viewType) {
                case HeaderViewHolder.VIEW_TYPE_HEADER:
                    holder = headerHolder;
                    break;
                case FooterViewHolder.VIEW_TYPE_FOOTER:
                    holder = footerHolder;
                    break;
                default:
                    holder = wrappedAdapter.onCreateViewHolder(parent, viewType);
                    break;
            }
            return holder;
        }
    }

    /**
     * GridLayoutManager与recyclerView底部加载更多组合使用的SpanSizeLookup.
     */
    static final class SpanSizeLookupWrapper extends GridLayoutManager.SpanSizeLookup {

        /**
         * Set by setup; until then getSpanSize answers 1 for every position.
         */
        private GridLayoutManager.SpanSizeLookup spanSizeLookup;
        private XRecyclerView recyclerView;
        private int spanCount;

        /**
         * @param recyclerView    包含该SpanSizeLookup的recyclerView
         * @param spanSizeLookup  原始的SpanSizeLookup
         * @param spanCount GridLayoutManager的列数
         */
        void setup(@NonNull XRecyclerView recyclerView, GridLayoutManager.SpanSizeLookup spanSizeLookup, int spanCount) {
            this.spanCount = spanCount;
            this.recyclerView = recyclerView;
            this.spanSizeLookup = spanSizeLookup;
        }

        /**
         * 对于刷新头和底部加载更多的item特殊化处理.
         */
        @Override
        public int getSpanSize(int position) {
            if (recyclerView == null || spanSizeLookup == null) {
                return 1;
            }
            // Requires an adapter to be set, since getAutoLoadAdapter is null before setAdapter.
            int viewType = recyclerView.getAutoLoadAdapter().getItemViewType(position);
            // The header row always takes full width and never reaches the caller's lookup.
            if (viewType == HeaderFooterAdapter.HeaderViewHolder.VIEW_TYPE_HEADER) {
                //GridLayoutManager并且设置了刷新功能, 那么刷新头布局控件占满一行.
                return spanCount;
            } else if (viewType == HeaderFooterAdapter.FooterViewHolder.VIEW_TYPE_FOOTER && recyclerView.isLoadMoreEnabled) {
                // GridLayoutManager并且设置了加载更多的功能, 那么底部加载更多布局控件占满一行.
                return spanCount;
            } else if (spanSizeLookup != null) {
                //此处需要用原始的position去请求原始的SpanSizeLookup计算SpanSize.
                int wrapAdapterPosition = position;
                // With a header, wrapper position 5 is asked of the caller's lookup as 4.
                if (recyclerView != null && recyclerView.autoLoadAdapter.headerHolder != null) {
                    wrapAdapterPosition--;
                }
                return spanSizeLookup.getSpanSize(wrapAdapterPosition);
            } else {
                //默认SpanSize是1.
                return 1;
            }

        }

        /**
         * Also clears the caller's lookup cache, so both caches are rebuilt together.
         */
        @Override
        public void invalidateSpanIndexCache() {
            super.invalidateSpanIndexCache();
            if (spanSizeLookup != null) {
                spanSizeLookup.invalidateSpanIndexCache();
            }
        }

        @Override
        public void setSpanIndexCacheEnabled(boolean cacheSpanIndices) {
            super.setSpanIndexCacheEnabled(cacheSpanIndices);
        }
    }

    /**
     * Observes the caller's adapter and replays each notice on RecyclerView's own observer with
     * positions moved past the header, then ends loading and refreshing.
     */
    private class ObserverWrapper extends AdapterDataObserver {

        /**
         * RecyclerView's private observer read by reflection; if it cannot be found it stays null
         * and only setLoadMoreFinish runs on each notice.
         */
        AdapterDataObserver observer;

        /**
         * 1 when a header row exists, else 0; the value is read at each notice, so a header added
         * later is taken into account.
         */
        private int headerOffset() {
            return autoLoadAdapter != null && autoLoadAdapter.headerHolder != null ? 1 : 0;
        }

        /**
         * Walks up from targetClass to, but not including, Object; lookup failures are swallowed
         * so the superclass is tried next, and null is returned if no class declares the name.
         */
        public Field findField(Class targetClass, String name) {
            while (targetClass != Object.class) {
                try {
                    Field field = targetClass.getDeclaredField(name);
                    field.setAccessible(true);
                    return field;
                } catch (Exception e) {
                }

                targetClass = targetClass.getSuperclass();

            }

            return null;
        }

        public ObserverWrapper() {
            try {
                Field field = findField(RecyclerView.class, "mObserver");
                if (field != null) {
                    observer = (AdapterDataObserver) field.get(XRecyclerView.this);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onChanged() {
            if (null != observer) {
                observer.onChanged();
            }
            // hasMoreData is passed back unchanged, so any change notice keeps the has-more state
            // but clears loading, hides the footer and ends refreshing.
            XRecyclerView.this.setLoadMoreFinish(hasMoreData);

        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            if (null != observer) {
                // An item changed at caller position 0 is reported as position 1 when a header is
                // present.
                observer.onItemRangeChanged(positionStart + headerOffset(), itemCount);
            }
            XRecyclerView.this.setLoadMoreFinish(hasMoreData);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            if (null != observer) {
                observer.onItemRangeInserted(positionStart + headerOffset(), itemCount);
            }
            XRecyclerView.this.setLoadMoreFinish(hasMoreData);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            if (null != observer) {
                observer.onItemRangeMoved(fromPosition + headerOffset(), toPosition + headerOffset(), itemCount);
            }
            XRecyclerView.this.setLoadMoreFinish(hasMoreData);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            if (null != observer) {
                observer.onItemRangeRemoved(positionStart + headerOffset(), itemCount);
            }
            XRecyclerView.this.setLoadMoreFinish(hasMoreData);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            if (null != observer) {
                observer.onItemRangeChanged(positionStart + headerOffset(), itemCount, payload);
            }
            XRecyclerView.this.setLoadMoreFinish(hasMoreData);
        }
    }

    /**
     * Assigned in initAttributes and registered on each adapter given to setAdapter.
     */
    ObserverWrapper dataObserver = null;
    int pendingPosition = -1;

    /**
     * Called from the scroll listener. isLoadingMore then blocks further calls until
     * setLoadMoreFinish runs, either directly or through a change notice from the caller's
     * adapter.
     */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * Called on release when the header's onRelease returns true; later pulls are ignored until
     * finishRefreshing or setLoadMoreFinish runs.
     */
    public interface OnRefreshListener {
        void onRefresh();
    }
}
