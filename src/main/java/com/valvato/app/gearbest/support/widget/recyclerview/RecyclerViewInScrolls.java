/*
 * RecyclerView for use inside a scrolling parent. On touch-down it can claim the gesture, and on
 * each move it releases the gesture to the parent for a mostly sideways drag or a downward pull
 * while at the top. A listener added in init adds vertical scroll to scrolledY, and the accessors
 * keep that value non-negative.
 */
package com.valvato.app.gearbest.support.widget.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.valvato.app.gearbest.util.DisplayUtils;

/**
 * RecyclerView that hands touch events back to a scrolling parent
 */
public class RecyclerViewInScrolls extends RecyclerView {
    private String tag = "RecyclerViewInScrolls";
    private float downX, downY; //down pos
    /**
     * 5dp converted to pixels; moves shorter than this count neither as sideways drags nor as
     * pull-downs.
     */
    private int touchSlop; //affect length
    private boolean scrollEnabled = false; //scroll
    private int scrolledY; //current srolled Y

    public RecyclerViewInScrolls(Context context) {
        super(context);
        init();
    }

    public RecyclerViewInScrolls(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RecyclerViewInScrolls(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        touchSlop = DisplayUtils.dp2px(getContext(), 5.0F);

        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrolledY += dy; //add srollY
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (scrollEnabled) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }


                downX = ev.getRawX();
                downY = ev.getRawY();

                break;

            case MotionEvent.ACTION_MOVE:
                float moveX = ev.getRawX();
                float moveY = ev.getRawY();

                float movedX = moveX - downX;
                float movedY = moveY - downY;

                boolean isMovedRight = false;

                //mostly horizontal move beyond the touch slop
                if (Math.abs(movedX) > Math.abs(movedY)
                        && Math.abs(movedX) > touchSlop) {

                    isMovedRight = true;
                }

                // Example: at density 2 the slop is 10px, so a move of 30px sideways and 12px down
                // releases the gesture, while 8px sideways and 2px down does not.
                if (isMovedRight) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else if (getScrolledY() <= 0 && movedY > touchSlop) {//pulling down at the top lets the parent handle touch
                    getParent().requestDisallowInterceptTouchEvent(false);
                }

        }

        // Any exception from the superclass is printed and the event is reported as handled, so
        // the exception is not passed on to the caller.
        try{
            return super.dispatchTouchEvent(ev);
        }catch(Exception e){
            e.printStackTrace();
            return true;
        }
    }

    public synchronized void setScrollEnable(boolean enable) {
        scrollEnabled = enable;
    }

    public synchronized int getScrolledY() {
        // A negative sum is stored back as 0 on read, so the top-of-list test sees 0 rather than a
        // negative value.
        if( scrolledY <  0 ){
            setScrolledY(0);
        }
        return scrolledY;
    }

    public synchronized void setScrolledY( int Y ){
       if( Y < 0 )
           Y = 0;

        scrolledY = Y;

        return;
    }
}
