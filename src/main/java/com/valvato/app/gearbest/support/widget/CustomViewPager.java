/*
 * A ViewPager with three additions: paging can be switched off, an optional mode lets the parent
 * take mostly vertical drags, and page animations can be slowed by swapping in a Scroller through
 * reflection. Both touch overrides catch exceptions thrown by ViewPager's touch handling and treat
 * the event as not handled.
 */
package com.valvato.app.gearbest.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

public class CustomViewPager extends ViewPager {

    /**
     * Coordinates of the last DOWN event and the last MOVE event, used only while touchException
     * is true.
     */
    private float downX = 0;
    private float downY = 0;
    private float moveX = 0;
    private float moveY = 0;

    private boolean canScroll = true;
    /**
     * When true, onInterceptTouchEvent decides on each MOVE whether the parent may intercept the
     * gesture.
     */
    private boolean touchException;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (canScroll) {
            try {
                if (touchException) {
                    switch (ev.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            downX = ev.getX();
                            downY = ev.getY();
                            break;

                        case MotionEvent.ACTION_MOVE:
                            moveX = ev.getX();
                            moveY = ev.getY();
                            // Example: a DOWN at y=100 and a MOVE to y=110 with x changed by 4
                            // gives |dy|=10>5 and |dx|=4<10, so the parent may take the vertical
                            // drag. If x had moved 20 instead, the parent is blocked and the pager
                            // keeps the gesture.
                            if (Math.abs(downY - moveY) > 5 && Math.abs(moveX - downX) < 10) {
                                getParent().requestDisallowInterceptTouchEvent(false);
                            } else {
                                getParent().requestDisallowInterceptTouchEvent(true);
                            }
                            break;
                    }
                }

                // The superclass still decides whether the pager itself intercepts.
                return super.onInterceptTouchEvent(ev);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // After an exception, the event is not intercepted.
            return false;
        } else {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (canScroll) {
            try {
                return super.onTouchEvent(ev);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        } else {
            // While paging is off, the event is consumed, so the pager does not move.
            return true;
        }
    }

    /**
     * 设置ViewPager是否可以滚动
     *
     * @param canScroll 是否可以滚动
     */
    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    /**
     * 设置触摸异常
     */
    public void setTouchException(boolean exceptedByTouch) {
        this.touchException = exceptedByTouch;
    }

    /**
     * 设置ViewPager的滚动时间
     *
     * @param slow 滑动快慢
     */
    public void setViewPagerScrollerTime(final boolean slow) {
        // The private mScroller is replaced by a Scroller that multiplies every scroll duration by
        // 4 when slow is true. It reuses ViewPager's static interpolator, read with get(null). If
        // reflection fails, the error is printed and the existing scroller stays. Example: a 300
        // ms page change lasts 1200 ms.
        try {
            Field mScroller;

            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);

            Field sInterpolator = ViewPager.class.getDeclaredField("sInterpolator");
            sInterpolator.setAccessible(true);

            Scroller scroller = new Scroller(getContext(), (Interpolator) sInterpolator.get(null)) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int duration) {
                    super.startScroll(startX, startY, dx, dy, duration * (slow ? 4 : 1));
                }
            };

            mScroller.set(this, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
