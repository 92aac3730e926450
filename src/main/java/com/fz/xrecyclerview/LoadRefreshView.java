/*
 * Pull-to-refresh header that shows only a centred spinner, using the same drag, release and
 * collapse flow as the arrow header, with spinner visibility as its only per-state effect. onMove
 * resizes the container and switches between normal and ready around refreshHeight, onRelease arms
 * a refresh and settles the height, and refreshComplete collapses it. The visible height is the
 * container's layout-param height, read by getVisibleHeight and written by setVisibleHeight.
 */
package com.fz.xrecyclerview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

/**
 * @remark 只显示进度条的下拉刷新header
 */
public class LoadRefreshView extends LinearLayout implements RefreshHeader {

    /**
     * Holds the spinner centred; its layout-param height, starting at 0, is the header's visible
     * height.
     */
    private LinearLayout loadingContainer;
    private ProgressBar progressBar;

    /**
     * Natural height of the container: the pull threshold and the height kept while refreshing.
     */
    private int refreshHeight;
    //0 下拉中, 1 释放即可刷新, 2 刷新中, 3 刷新完成
    private int state;

    public LoadRefreshView(Context context) {
        this(context, null);
    }

    public LoadRefreshView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadRefreshView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, 0);
        this.setLayoutParams(layoutParams);
        this.setPadding(0, 0, 0, 0);

        // Built in code rather than inflated, then added at height 0 so the header starts
        // collapsed.
        progressBar = new ProgressBar(getContext());
        loadingContainer = new LinearLayout(getContext());
        loadingContainer.addView(progressBar);
        loadingContainer.setGravity(Gravity.CENTER);
        addView(loadingContainer, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));

        // -2 (WRAP_CONTENT) as a measure spec gives the natural height of the container, measured
        // directly so its 0-high layout params do not limit it. That value becomes the pull
        // threshold and the height held while refreshing.
        loadingContainer.measure(-2, -2);
        refreshHeight = loadingContainer.getMeasuredHeight();
    }

    /**
     * Animates the container height from its current value to destHeight over 300 ms through
     * setVisibleHeight.
     */
    private void smoothScrollTo(final int destHeight) {
        ValueAnimator animator = ValueAnimator.ofInt(getVisibleHeight(), destHeight);
        Log.i("RefreshView", "smoothScrollTo: " + getVisibleHeight());
        animator.setDuration(300).start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setVisibleHeight((int) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    public void setReadyState() {
        setState(1);
    }

    public void setNormalState() {
        setState(0);
    }

    /**
     * Starts the collapse and hides the spinner at once.
     */
    public void hideHeader() {
        smoothScrollTo(0);
        setState(0);
    }

    @Override
    public View getHeaderView() {
        return this;
    }

    @Override
    public int getVisibleHeight() {
        return ((LayoutParams) loadingContainer.getLayoutParams()).height;
    }

    @Override
    public void onMove(float offsetY, float accumulatedY) {
        // With refreshHeight 100, visible 90 plus offsetY 20 gives 110, so the state becomes ready
        // and the spinner appears; state changes stop once a refresh is running.
        if (getVisibleHeight() > 0 || offsetY > 0) {
            setVisibleHeight((int) offsetY + getVisibleHeight());
            if (state <= 1) {
                if (getVisibleHeight() > refreshHeight) {
                    setReadyState();
                } else {
                    setNormalState();
                }
            }
        }
    }

    @Override
    public boolean onRelease() {
        // Returns true only when this release starts a refresh. Above refreshHeight before
        // refreshing, it moves to state 2 and settles at refreshHeight. Otherwise it collapses to
        // 0, or returns to refreshHeight if already refreshing.
        int height = getVisibleHeight();
        boolean isStateRefreshing = false;
        if (getVisibleHeight() > refreshHeight && state < 2) {
            setState(2);
            isStateRefreshing = true;
        }

        //刷新进行时，高度大于refreshHeight
        if (state == 2 && height > refreshHeight) {
            smoothScrollTo(refreshHeight);
        }

        //没有开始刷新，隐藏整个header
        if (state != 2) {
            smoothScrollTo(0);
        }
        //刷新进行时，高度等于refreshHeight
        if (state == 2) {
            smoothScrollTo(refreshHeight);
        }
        return isStateRefreshing;
    }

    @Override
    public void refreshComplete() {
        // hideHeader sets state 0 right after state 3, and the delayed repeat collapses the header
        // again 200 ms later.
        setState(3);
        hideHeader();
        postDelayed(new Runnable() {
            @Override
            public void run() {
                hideHeader();
            }
        }, 200);
    }

    /**
     * There is no same-state check because each case only sets visibility, so repeating a case
     * changes nothing. The spinner shows in states 1 and 2 and hides in 0 and 3.
     */
    public void setState(int newState) {
        switch (newState) {
            case 0:
                progressBar.setVisibility(INVISIBLE);
                break;
            case 1:
            case 2:
                progressBar.setVisibility(VISIBLE);
                break;
            case 3:
                progressBar.setVisibility(INVISIBLE);
                break;
            default:
                break;
        }
        state = newState;
    }

    public void setVisibleHeight(int height) {
        // Clamps negative heights from upward drags to 0, so the container never gets a negative
        // height param.
        if (height < 0) {
            height = 0;
        }
        LinearLayout.LayoutParams layoutParams = (LayoutParams) loadingContainer.getLayoutParams();
        layoutParams.height = height;
        loadingContainer.setLayoutParams(layoutParams);
    }
}
