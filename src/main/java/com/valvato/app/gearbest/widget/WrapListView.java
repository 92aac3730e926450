/*
 * Builds a ListView that keeps the height ListView measures but takes as its width the largest
 * width it has recorded, either from its measured children or from setListWidth.
 */
package com.valvato.app.gearbest.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class WrapListView extends ListView {

    private int maxChildWidth = 0;

    public WrapListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public WrapListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int hight = getMeasuredHeight();
        // The children are measured again with the incoming specs. Because maxChildWidth only
        // grows through Math.max, children 120 and 200 wide leave it at 200, even if later
        // children are narrower.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            int w = getChildAt(i).getMeasuredWidth();
            maxChildWidth = Math.max(maxChildWidth, w);
        }

        setMeasuredDimension(maxChildWidth, hight);
    }

    /**
     * The width set here still acts as a floor: with a value of 300 and a 350 child, the next
     * measure gives 350.
     */
    protected void setListWidth(int width){
        maxChildWidth = width;
        System.out.println("setWidth");
    }
}
