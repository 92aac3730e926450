/*
 * A ListView that, when not given an exact height, measures itself as tall as the sum of its item
 * heights plus dividers, so it can sit inside a scrolling parent without an inner scroll area. It
 * registers itself as its own scroll and touch listener: the scroll-state callback records the
 * latest state, and onScroll and onTouch read it to move the list by one pixel during a fling when
 * the adapter holds more than 99 items.
 */
package com.valvato.hqpay.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class NestedListView extends ListView implements View.OnTouchListener, AbsListView.OnScrollListener {
    /**
     * -1 matches no OnScrollListener state constant until the first state change arrives.
     */
    private int scrollState = -1;

    public NestedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
        setOnTouchListener(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // The superclass pass runs first so getMeasuredWidth, and in the EXACTLY case
        // getMeasuredHeight, hold its results.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int expandSpec;
        if (heightMode == MeasureSpec.EXACTLY) {
            expandSpec = getMeasuredHeight();
        } else {
            ListAdapter adapter = getAdapter();
            int totalHeight = 0;
            if (adapter != null && !adapter.isEmpty()) {
                // Measuring stops at 99 items, so a 150-item adapter adds only the first 99
                // heights.
                int maxShowCount = adapter.getCount() > 99 ? 99 : adapter.getCount();
                for (int i = 0; i < maxShowCount; i++) {
                    // Each item view is created anew without a convertView on every measure pass;
                    // ViewGroup items get wrap-content params before being measured.
                    View listItem = adapter.getView(i, null, this);
                    if (listItem instanceof ViewGroup) {
                        listItem.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                    }
                    listItem.measure(widthMeasureSpec, heightMeasureSpec);
                    totalHeight += listItem.getMeasuredHeight();
                }
                // Example: 3 items of 40 px with a 1 px divider give 120 + 3 = 123 px, since one
                // divider is counted per item, the last included.
                totalHeight += getDividerHeight() * maxShowCount;
            }

            expandSpec = totalHeight;
            // AT_MOST clamps to the parent's limit, so 123 px under a 100 px limit becomes 100 px;
            // UNSPECIFIED keeps the full sum.
            if (heightMode == MeasureSpec.AT_MOST) {
                if (expandSpec > heightSize) {
                    expandSpec = heightSize;
                }
            }
        }
        setMeasuredDimension(getMeasuredWidth(), expandSpec);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Uses the same 99-item threshold as measuring and only acts during a fling; onTouch moves
        // by one pixel the other way.
        if (getAdapter() != null && getAdapter().getCount() > 99 && scrollState == OnScrollListener.SCROLL_STATE_FLING) {
            scrollBy(0, -1);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (getAdapter() != null && getAdapter().getCount() > 99 && scrollState == OnScrollListener.SCROLL_STATE_FLING) {
            scrollBy(0, 1);
        }
        // Returning false leaves the touch for the ListView's own handling.
        return false;
    }
}
