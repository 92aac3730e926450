/*
 * RecyclerView that asks for more data near the end of the list and shares touch handling with a
 * scrolling parent. init attaches scrollListener. That listener forwards load-more calls to the
 * registered LoadMoreListener, reports scroll state changes and adds vertical scroll to scrolledY.
 * dispatchTouchEvent reads scrolledY and the hasScrolled flag set by that listener to decide when
 * the parent may take over a gesture.
 */
package com.valvato.app.gearbest.support.widget.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.util.DisplayUtils;

public class LoadMoreRecyclerView extends RecyclerView {
    public static final String TAG = LoadMoreRecyclerView.class.getSimpleName();

    private float downX; //down pos x
    private float downY; //down pos y
    private boolean hasScrolled; //whether scrolled
    /**
     * Margin in pixels, taken from 25dp, by which horizontal travel must exceed vertical travel
     * for a move to count as a sideways drag.
     */
    private int directionThreshold; //triger threshold

    //scrolly status
    private int scrolledY; //current scrolled Y
    private boolean scrollEnabled; //if scroll is enabled

    private LoadMoreListener loadMoreListener;
    private ScrollStateListener scrollStatusListener;

    EndlessScrollListener scrollListener = new EndlessScrollListener() {

        @Override
        public void onLoadMore() {
            LogUtils.logDebugWithTag(TAG,"onLoadMore:");
            if (loadMoreListener != null) {
                loadMoreListener.onLoadMore();
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            LogUtils.logDebugWithTag(TAG,"onScrollStateChanged:"+newState);

            //when idle and the first item is back at the top, reset the scrolled value to 0
            if (newState == SCROLL_STATE_IDLE) {

                //if is staggered layout
                if (getLayoutManager() != null) {
                    if (getLayoutManager() instanceof StaggeredGridLayoutManager) {
                        int[] firstVisibleItemPositions = ((StaggeredGridLayoutManager) getLayoutManager()).findFirstVisibleItemPositions(null);
                        if (getContext() != null && firstVisibleItemPositions.length > 0) {
                            if (firstVisibleItemPositions[0] == 0) {
                                if (getChildCount() > 0) {
                                    // Resets the sum when position 0 is the first visible item and
                                    // the first child sits at most 2dp below the top, so a list
                                    // scrolled back to its start reports 0 again.
                                    if (getChildAt(0).getY() <= DisplayUtils.dp2px(LoadMoreRecyclerView.this.getContext(), 2.0F)) {
                                        scrolledY =0;
                                    }
                                }
                            }
                        }
                    }
                }

            }

            if( scrollStatusListener != null){
                scrollStatusListener.onScrollState(newState);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Marks that this gesture has moved the list, which stops dispatchTouchEvent from
            // handing the gesture back to the parent.
            hasScrolled = true;
            scrolledY += dy;
            LogUtils.logDebugWithTag(TAG,"onScrolled:"+scrolledY);

            // The superclass runs after the update, so getScrolledY already includes this dy when
            // the load-more check runs.
            super.onScrolled(recyclerView, dx, dy);
        }
    };


    public LoadMoreRecyclerView(Context context) {
        super(context);
        init();
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * LoadMore RecyclerView init
     */
    public void init() {
        // Runs from every constructor; the listener must be added here for scrolledY and load-more
        // to work at all, and setItemAnimator(null) turns off item change animations.
        setHasFixedSize(true);
        addOnScrollListener(scrollListener);
        setItemAnimator(null);

        //triger threshold
        directionThreshold = DisplayUtils.dp2px(getContext(), 25.0F);
    }


    /**
     * ban parent touch
     */
    private void disallowParentIntercept(boolean disallow) {
        getParent().requestDisallowInterceptTouchEvent(disallow);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // With scrolling enabled, every gesture starts by claiming the touch from the
                // parent; the move checks below may release it.
                if (scrollEnabled) {
                    disallowParentIntercept(true);
                }
                downX = ev.getRawX();
                downY = ev.getRawY();
                hasScrolled = false;
                break;

            case MotionEvent.ACTION_MOVE:
                float moveX = ev.getRawX();
                float moveY = ev.getRawY();

                float movedX = moveX - downX;
                float movedY = moveY - downY;

                // Example: at density 3 the 25dp threshold is 75px, so a move of 120px sideways
                // and 30px down gives 120 - 30 = 90 > 75 and counts as horizontal, while 100px and
                // 40px gives 60 and does not.
                boolean isMovedRight = false;

                //horizontal movement exceeds vertical movement by more than the threshold
                if (Math.abs(movedX) - Math.abs(movedY) > directionThreshold) {
                    //moved toward horizontal
                    isMovedRight = true;
                }

                //when not scrolled yet, a horizontal move or a pull down at the top lets the parent handle touch
                if (!hasScrolled && (isMovedRight || (getScrolledY() == 0 && movedY > 0)) ) {
                    // The touch is released only before the list has scrolled in this gesture;
                    // once released, nothing here claims it back until the next ACTION_DOWN.
                    disallowParentIntercept(false);
                }

                break;
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * get the scroll listener
     */
    public EndlessScrollListener getOnScrollListener() {
        // Exposed so callers can reach the listener's setLoadMoreEnabled and setIgnoreTopLoad.
        return scrollListener;
    }

    /**
     * set scroll status listener
     */
    public void setScrollStatusListener( ScrollStateListener listener){
        this.scrollStatusListener = listener;
    }

    public int getScrolledY() {
        return scrolledY;
    }

    public void setScrolledY(int scrolledY) {
        this.scrolledY = scrolledY;
    }

    /**
     * set if scroll was enabled
     */
    public void setScrollEnable(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    public void setOnLoadMoreListener( LoadMoreListener listener){
        this.loadMoreListener = listener;
    }
    
    public interface LoadMoreListener{
        public void onLoadMore();
    }

    public interface ScrollStateListener{
        void onScrollState(int state);
    }
}
