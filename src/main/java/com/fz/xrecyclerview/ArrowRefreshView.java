/*
 * Pull-to-refresh header that grows with the finger, flips an arrow and status text as the pull
 * crosses a threshold, and shows a spinner while refreshing. onMove resizes the header from drag
 * deltas, onRelease decides whether to start a refresh and where the height settles, and
 * refreshComplete collapses it again. Each of these moves the int state through setState. The
 * visible height is the inner layout's layout-param height, read by getVisibleHeight and written
 * by setVisibleHeight, so every drag and animation works through that one value.
 */
package com.fz.xrecyclerview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

/**
 * @remark 带箭头和状态文字的下拉刷新header
 */
public class ArrowRefreshView extends LinearLayout implements RefreshHeader {

    /**
     * Inflated content whose layout-param height is the header's visible height; it starts at 0,
     * so the header begins collapsed.
     */
    private LinearLayout headerLayout;
    private ImageView arrowImage;
    private TextView statusText;
    private ProgressBar progressBar;
    /**
     * Rotations about the arrow's centre, from 0 to -180 degrees and back over 200 ms; fill-after
     * keeps the arrow at its end angle after each one runs.
     */
    private RotateAnimation arrowUpAnimation;
    private RotateAnimation arrowDownAnimation;

    /**
     * Natural height of the content, measured once in initView. A pull past it arms a refresh, and
     * a running refresh holds the header at this height.
     */
    private int refreshHeight;
    //0 下拉中, 1 释放即可刷新, 2 刷新中, 3 刷新完成
    private int state;

    public ArrowRefreshView(Context context) {
        this(context, null);
    }

    public ArrowRefreshView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArrowRefreshView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, 0);
        this.setLayoutParams(layoutParams);
        this.setPadding(0, 0, 0, 0);
        // Inflated with no parent, then added with height 0, so it stays hidden until
        // setVisibleHeight gives it room; findViewById below searches this added content.
        headerLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.refresh_header_item, null);
        addView(headerLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        arrowImage = findViewById(R.id.ivHeaderArrow);
        statusText = findViewById(R.id.tvRefreshStatus);
        progressBar = findViewById(R.id.refreshProgress);

        arrowUpAnimation = new RotateAnimation(0.0f, -180.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        arrowUpAnimation.setDuration(200);
        arrowUpAnimation.setFillAfter(true);
        arrowDownAnimation = new RotateAnimation(-180.0f, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        arrowDownAnimation.setDuration(200);
        arrowDownAnimation.setFillAfter(true);

        // -2 is WRAP_CONTENT used as a measure spec, so this is the natural height of the header.
        // The content is measured directly, so its 0-high layout params do not limit refreshHeight.
        headerLayout.measure(-2, -2);
        refreshHeight = headerLayout.getMeasuredHeight();
    }

    /**
     * Animates the visible height from its current value to destHeight over 300 ms, writing each
     * frame through setVisibleHeight.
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

    /**
     * 设置箭头的状态
     */
    public void setReadyState() {
        setState(1);
    }

    public void setNormalState() {
        setState(0);
    }

    /**
     * Starts the collapse and resets the arrow and text to the pull-down state at once, without
     * waiting for the animation.
     */
    public void hideHeader() {
        smoothScrollTo(0);
        setState(0);
    }

    @Override
    public View getHeaderView() {
        return this;
    }

    /**
     * 获取headerView的显示高度
     */
    @Override
    public int getVisibleHeight() {
        // Returns the height set in the layout params rather than the measured height, so it is
        // the value last written by setVisibleHeight, or 0 before any pull.
        LayoutParams linearLayoutParams = (LayoutParams) headerLayout.getLayoutParams();
        return linearLayoutParams.height;
    }

    /**
     * 滑动过程中的效果
     */
    @Override
    public void onMove(float offsetY, float accumulatedY) {
        // Reacts only while the header is open or the finger moves down, so upward drags on a
        // closed header are ignored; a negative offset shrinks an open header.
        if (getVisibleHeight() > 0 || offsetY > 0) {
            setVisibleHeight((int) offsetY + getVisibleHeight());
            // The state follows the height only before a refresh starts. With refreshHeight 120,
            // visible 100 plus offsetY 30 gives 130, which is above 120, so the arrow flips to
            // ready.
            if (state <= 1) {
                if (getVisibleHeight() > refreshHeight) {
                    setReadyState();
                } else {
                    setNormalState();
                }
            }
        }
    }

    /**
     * 滑动停止后的效果
     */
    @Override
    public boolean onRelease() {
        // Returns true only when this release starts a refresh. With refreshHeight 120, releasing
        // at 150 before refreshing sets state 2 and settles at 120. Releasing at 80 collapses the
        // header to 0, or animates it back to 120 if a refresh is already running.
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
        // State 3 blanks the arrow, spinner and text, then hideHeader immediately moves the state
        // to 0; the call repeated after 200 ms collapses again from whatever height the header has
        // then.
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
     * 设置header的状态
     */
    public void setState(int newState) {
        // Setting the same state again does nothing, so the arrow animations start only on a real
        // transition.
        if (newState == state) {
            return;
        }

        switch (newState) {
            case 0:
                // Leaving ready rotates the arrow back down; leaving refreshing drops any rotation
                // before the arrow is shown.
                if (state == 1) {
                    arrowImage.startAnimation(arrowDownAnimation);
                }
                if (state == 2) {
                    arrowImage.clearAnimation();
                }
                arrowImage.setVisibility(VISIBLE);
                statusText.setText(R.string.txt_arrow_pull_down_refresh);
                break;
            case 1:
                arrowImage.setVisibility(VISIBLE);
                progressBar.setVisibility(INVISIBLE);
                if (state != 1) {
                    arrowImage.clearAnimation();
                    arrowImage.startAnimation(arrowUpAnimation);
                    statusText.setText(R.string.txt_arrow_refresh_now);
                }
                break;
            case 2:
                arrowImage.clearAnimation();
                arrowImage.setVisibility(INVISIBLE);
                progressBar.setVisibility(VISIBLE);
                smoothScrollTo(refreshHeight);
                statusText.setText(R.string.txt_arrow_refreshing);
                break;
            case 3:
                arrowImage.setVisibility(INVISIBLE);
                progressBar.setVisibility(INVISIBLE);
                statusText.setText("");
                break;
            default:
                break;
        }
        // Stored last so each case above can still compare against the previous state.
        state = newState;
    }

    /**
     * 设置header的显示高度
     */
    public void setVisibleHeight(int height) {
        // Upward drags can produce negative sums, which are clamped so the header stays fully
        // collapsed rather than negative.
        if (height < 0) {
            height = 0;
        }
        LinearLayout.LayoutParams layoutParams = (LayoutParams) headerLayout.getLayoutParams();
        layoutParams.height = height;
        headerLayout.setLayoutParams(layoutParams);
    }
}
