package com.valvato.app.gearbest.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays its children out left to right in FlowLines, starting a new line when a child does not fit.
 */
public class FlowLayout extends ViewGroup {
    private final LayoutConfiguration config = new LayoutConfiguration();

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxLength = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        List<FlowLine> lines = new ArrayList<>();
        FlowLine line = new FlowLine(maxLength, config);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            lp.length = child.getMeasuredWidth();
            lp.thickness = child.getMeasuredHeight();
            lp.spacingLength = lp.leftMargin + lp.rightMargin;
            lp.spacingThickness = lp.topMargin + lp.bottomMargin;
            if (!line.canFit(child) && !line.getViews().isEmpty()) {
                lines.add(line);
                line = new FlowLine(maxLength, config);
            }
            line.addView(child);
        }
        lines.add(line);

        int width = 0;
        int y = 0;
        for (FlowLine flowLine : lines) {
            int x = 0;
            for (View child : flowLine.getViews()) {
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                lp.x = x + lp.leftMargin;
                lp.y = y + lp.topMargin;
                x += lp.spacingLength + lp.length;
            }
            width = Math.max(width, x);
            y += flowLine.getMaxCrossWithMargin();
        }
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(y + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int left = getPaddingLeft() + lp.x;
            int top = getPaddingTop() + lp.y;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams ? new LayoutParams((MarginLayoutParams) p) : new LayoutParams(p);
    }

    /** A child's margins plus its size and place as the last measure found them. */
    public static class LayoutParams extends MarginLayoutParams {
        int length;
        int thickness;
        int spacingLength;
        int spacingThickness;
        int x;
        int y;

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public int getLength() {
            return length;
        }

        public int getThickness() {
            return thickness;
        }

        public int getSpacingLength() {
            return spacingLength;
        }

        public int getSpacingThickness() {
            return spacingThickness;
        }
    }
}
