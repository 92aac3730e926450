/*
 * WebView subclass that catches and prints exceptions from loadData, loadDataWithBaseURL, both
 * loadUrl forms, reload and setOverScrollMode instead of letting them propagate, and that shares
 * touch gestures with its parent. With horizontalTouch set, it keeps the parent from intercepting
 * until a single-finger drag moves further vertically than horizontally from the down point. With
 * it clear, a mostly horizontal drag while the content sits at the top sets the scroll offset to
 * 1.
 */
package com.valvato.app.gearbest.support.widget.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

public class SysWebView extends WebView {

    /**
     * Screen coordinates of the last down event, used only in horizontalTouch mode.
     */
    private float downRawX;
    private float downRawY;
    private float lastRawY;

    /**
     * View-local coordinates of the last down event, used only when horizontalTouch is false.
     */
    private float downX;
    private float downY;
    // 为true时拦截父控件的触摸，单指竖直滑动时交还给父控件
    private boolean horizontalTouch;

    public SysWebView(Context context) {
        super(context);
    }

    public SysWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SysWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Exceptions from the platform load are printed and dropped, so callers never see a failed
     * load as an exception.
     */
    @Override
    public void loadData(@NonNull String data, @Nullable String mimeType, @Nullable String encoding) {
        try {
            super.loadData(data, mimeType, encoding);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadDataWithBaseURL(@Nullable String baseUrl, @NonNull String data, @Nullable String mimeType, @Nullable String encoding, @Nullable String historyUrl) {
        try {
            super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadUrl(@NonNull String url) {
        try {
            super.loadUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadUrl(@NonNull String url, @NonNull Map<String, String> additionalHttpHeaders) {
        try {
            super.loadUrl(url, additionalHttpHeaders);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (horizontalTouch) {
            // Sent again on every event, so a release granted on a move lasts only until the next
            // event reaches this view.
            getParent().requestDisallowInterceptTouchEvent(true);
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downRawX = event.getRawX();
                    downRawY = event.getRawY();
                    lastRawY = downRawY;
                    break;
                case MotionEvent.ACTION_UP:
                    break;
                case MotionEvent.ACTION_MOVE: {
                    float curY = event.getRawY();
                    float rawX = event.getRawX();
                    // Distances are measured from the down point, not from the previous move: a
                    // down at (100, 500) and a move to (130, 560) give 30 across and 60 down,
                    // which hands the gesture back to the parent.
                    float diffX = Math.abs(rawX - downRawX);
                    float diffY = Math.abs(curY - downRawY);
                    // A second finger keeps the gesture here even when the movement is vertical.
                    if (diffY > diffX && event.getPointerCount() == 1) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    lastRawY = curY;
                }
                break;

                default:
                    break;
            }
        } else {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downY = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE: {
                    float curX = event.getX();
                    float curY = event.getY();
                    float diffX = Math.abs(curX - downX);
                    float diffY = Math.abs(downY - curY);
                    // Applies only at or above the top; e.g. a down at (10, 10) then a move to
                    // (60, 20) gives 50 across versus 10 down, so scrollY becomes 1.
                    if (diffX > diffY && getScrollY() <= 0) {
                        scrollTo(0, 1);
                    }
                }
                break;

                default:
                    break;
            }
        }
        // Both branches still pass the event to WebView, so the page always receives the touch.
        return super.onTouchEvent(event);
    }

    @Override
    public void reload() {
        try {
            super.reload();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Read on every touch event, so a change takes effect from the next event.
     */
    public void setHorizontalTouch(boolean horizontalTouch) {
        this.horizontalTouch = horizontalTouch;
    }

    @Override
    public void setOverScrollMode(int overScrollMode) {
        try {
            super.setOverScrollMode(overScrollMode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
