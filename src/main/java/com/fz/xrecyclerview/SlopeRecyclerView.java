/*
 * Extends RecyclerView with a stricter test for when a drag may be intercepted, and with an
 * optional full refresh for staggered grids. onInterceptTouchEvent records where the tracked
 * pointer went down. Until the list is already dragging, it passes MOVE events to RecyclerView
 * only after the movement passes touchSlop along an axis the layout manager can scroll. touchSlop
 * starts as the edge slop in init and is replaced when setScrollingTouchSlop gets one of the two
 * standard constants. A scroll listener added in init reads scrollToTopInvalidate and
 * scrollRollbackPosition, which are set through their setters, and calls notifyDataSetChanged when
 * a staggered grid comes to rest near the top.
 */
package com.fz.xrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class SlopeRecyclerView extends RecyclerView {


    public SlopeRecyclerView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Kept so setScrollingTouchSlop can look up ViewConfiguration again after construction.
     */
    Context context;
    private int touchSlop;
    private int downY;
    private int downX;
    /**
     * The pointer id whose movement is measured against downX and downY; -1 until the first DOWN.
     */
    private int unusedPointerIndex = -1;
    private int activePointerId = -1;

    /**
     * Returns the smallest entry, or Integer.MAX_VALUE for an empty array; for the per-span first
     * positions {4, 2, 7} the result is 2, the earliest item shown in any column.
     */
    private int findMinValue(int[] lastPositions) {
        int min = Integer.MAX_VALUE;
        for (int value : lastPositions) {
            min = Math.min(min, value);
        }
        return min;
    }

    private void init(Context context) {
        this.context = context;
        // touchSlop starts from the scaled edge slop and keeps that value until
        // setScrollingTouchSlop is called with TOUCH_SLOP_DEFAULT or TOUCH_SLOP_PAGING.
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledEdgeSlop();

        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Only staggered grids take part; with any other layout manager the listener does
                // nothing.
                if (getLayoutManager() instanceof StaggeredGridLayoutManager) {
                    /*
                     * 瀑布流停止滚动且回到指定位置以内时整体刷新
                     */
                    if (scrollToTopInvalidate && newState == SCROLL_STATE_IDLE && getFirstVisiblePosition() <= scrollRollbackPosition) {
                        Adapter adapter = getAdapter();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
    }


    /**
     * Returns an adapter position of the first item on screen; for a layout manager outside the
     * three known kinds it returns the last position instead, e.g. 19 for 20 items.
     */
    public int getFirstVisiblePosition() {
        int firstPosition = 0;
        if (getLayoutManager() instanceof LinearLayoutManager) {
            // 线性布局
            firstPosition =
                    ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();
        } else if (getLayoutManager() instanceof GridLayoutManager) {
            // 网格布局
            firstPosition =
                    ((GridLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();

        } else if (getLayoutManager() instanceof StaggeredGridLayoutManager) {
            // 瀑布流布局
            StaggeredGridLayoutManager gridLayoutManager =
                    ((StaggeredGridLayoutManager) getLayoutManager());
            // 获取第一个可见的item position
            int[] lastPositions = new int[gridLayoutManager.getSpanCount()];
            gridLayoutManager.findFirstVisibleItemPositions(lastPositions);
            firstPosition = findMinValue(lastPositions);
        } else {
            firstPosition = getLayoutManager().getItemCount() - 1;
        }
        return firstPosition;
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev == null) {
            return false;
        }
        boolean result = false;
        // The masked action drops the pointer-index bits, so a second finger going down arrives as
        // ACTION_POINTER_DOWN rather than an unknown value.
        final int action = ev.getActionMasked();
        final int actionIndex = ev.getActionIndex();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture always tracks its first pointer, and the start point is reset so
                // earlier gestures never affect the slop test.
                activePointerId = ev.getPointerId(0);
                // Coordinates are shifted by half a pixel and rounded, so downX/downY and the MOVE
                // positions are compared on the same integer grid.
                downX = Math.round(ev.getX() + 0.5F);
                downY = Math.round(ev.getY() + 0.5F);
                return super.onInterceptTouchEvent(ev);
            case MotionEvent.ACTION_POINTER_DOWN:
                // The finger that just went down becomes the tracked one, and the slop test
                // restarts from its position.
                activePointerId = ev.getPointerId(actionIndex);
                downX = Math.round(ev.getX(actionIndex) + 0.5F);
                downY = Math.round(ev.getY(actionIndex) + 0.5F);
                return super.onInterceptTouchEvent(ev);
            case MotionEvent.ACTION_MOVE:
                int index = ev.findPointerIndex(activePointerId);
                // The tracked pointer is no longer in the event, so nothing is intercepted and
                // RecyclerView does not see this MOVE.
                if (index < 0) {
                    return false;
                }
                final int x = Math.round(ev.getX(index) + 0.5F);
                final int y = Math.round(ev.getY(index) + 0.5F);
                // Once RecyclerView is dragging, the slop test is skipped and its own handling
                // decides.
                if (getScrollState() != SCROLL_STATE_DRAGGING) {
                    final int dx = x - downX;
                    final int dy = y - downY;
                    boolean startScroll = false;
                    // For a list that scrolls both ways, passing the slop on either axis is
                    // enough; for a single-axis list the movement must also be larger than on the
                    // other axis. With a vertical list and slop 8: dx=3, dy=12 starts a scroll,
                    // while dx=20, dy=12 does not.
                    if (getLayoutManager().canScrollHorizontally() && Math.abs(dx) > touchSlop) {
                        if (getLayoutManager().canScrollVertically() || Math.abs(dx) > Math.abs(dy)) {
                            startScroll = true;
                        }
                    }
                    if (getLayoutManager().canScrollVertically() && Math.abs(dy) > touchSlop) {
                        if (getLayoutManager().canScrollHorizontally() || Math.abs(dy) > Math.abs(dx)) {
                            startScroll = true;
                        }
                    }
                    // Because of the short-circuit, super sees this MOVE only after the slop test
                    // passes; below it the event stays with the child views.
                    result = startScroll && super.onInterceptTouchEvent(ev);
                } else {
                    result = super.onInterceptTouchEvent(ev);
                }
                break;

            default:
                result = super.onInterceptTouchEvent(ev);
                break;
        }

        return result;
    }


    public SlopeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SlopeRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Highest first-visible position at which an idle staggered grid is fully refreshed; 0 means
     * only a list resting at its very top qualifies.
     */
    private int scrollRollbackPosition = 0;
    private boolean scrollToTopInvalidate = false;

    /**
     * 停止滚动时第一个可见位置不大于该值则刷新
     */
    public void setScrollRollbackPositionRefresh(int scrollRollbackPosition) {
        this.scrollRollbackPosition = scrollRollbackPosition;
    }

    /**
     * 瀑布流滚动回顶部附近时是否整体刷新
     */
    public void setScrollToTopInvalidate(boolean scrollToTopInvalidate) {
        this.scrollToTopInvalidate = scrollToTopInvalidate;
    }


    /**
     * super stores the constant for RecyclerView's own dragging; the switch mirrors it into
     * touchSlop for the intercept test, and any other value leaves touchSlop unchanged.
     */
    @Override
    public void setScrollingTouchSlop(int slopConstant) {
        super.setScrollingTouchSlop(slopConstant);
        final ViewConfiguration vc = ViewConfiguration.get(context);
        switch (slopConstant) {
            case TOUCH_SLOP_DEFAULT:
                touchSlop = vc.getScaledTouchSlop();
                break;

            case TOUCH_SLOP_PAGING:
                touchSlop = vc.getScaledPagingTouchSlop();
                break;

            default:
                break;
        }
    }
}
