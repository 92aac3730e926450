// Stand-in for the in-house pull-to-refresh widget: a frame around one scrolling child. Pulling down
// at the child's top (when enabled) shows the header and calls onRefresh until finishRefresh; pulling
// up past the child's end calls onDamp, and pulling down calls onPullTop.
package com.gearbest.pullrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class PullRefreshLayout extends FrameLayout {
    private final int touchSlop;
    private final int threshold;
    private View headerView;
    private boolean refreshEnable = true;
    private boolean refreshing;
    private float downY;
    private OnRefreshListener onRefreshListener;
    private OnPullRefreshListener onDampListener;

    public interface OnRefreshListener {
        void onRefresh();

        void onLoadMore();
    }

    public interface OnPullRefreshListener {
        void onDamp();

        void onPullTop();
    }

    public PullRefreshLayout(Context context) {
        this(context, null);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = (int) (60 * getResources().getDisplayMetrics().density);
    }

    public void setHeaderView(View header) {
        if (headerView != null) {
            removeView(headerView);
        }
        headerView = header;
        header.setVisibility(GONE);
        addView(header);
    }

    public void setRefreshEnable(boolean enable) {
        refreshEnable = enable;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public void setOnDampListener(OnPullRefreshListener listener) {
        onDampListener = listener;
    }

    public void finishRefresh(boolean success) {
        refreshing = false;
        if (headerView != null) {
            headerView.setVisibility(GONE);
        }
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != headerView) {
                return getChildAt(i);
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = content();
        if (content == null || refreshing) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - downY;
            return (dy > touchSlop && !content.canScrollVertically(-1))
                    || (dy < -touchSlop && !content.canScrollVertically(1));
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            float dy = ev.getY() - downY;
            if (dy > threshold) {
                if (onDampListener != null) {
                    onDampListener.onPullTop();
                }
                if (refreshEnable && onRefreshListener != null) {
                    refreshing = true;
                    if (headerView != null) {
                        headerView.setVisibility(VISIBLE);
                    }
                    onRefreshListener.onRefresh();
                }
            } else if (dy < -threshold && onDampListener != null) {
                onDampListener.onDamp();
            }
        }
        return true;
    }
}
