/*
 * Builds a closed speech-bubble outline in pixel coordinates and clips a host view's drawing to
 * it. The host implements IBubbleView, giving its layout direction and a way to run its own
 * super.onDraw. It must call createClipPath with its size before onDraw, because onDraw clips to
 * whatever mClipPath holds at that moment. The bubble type chooses which side carries the arrow,
 * with start and end swapped under RTL. Shape values come from XML with pixel defaults or from
 * chainable setters. No setter rebuilds the path.
 */
package com.im.sdk.widget.bubble;

import static com.im.sdk.widget.bubble.Constants.TYPE_BUBBLE_BOTTOM;
import static com.im.sdk.widget.bubble.Constants.TYPE_BUBBLE_END;
import static com.im.sdk.widget.bubble.Constants.TYPE_BUBBLE_START;
import static com.im.sdk.widget.bubble.Constants.TYPE_BUBBLE_TOP;
import static com.im.sdk.widget.bubble.Constants.TYPE_POSITION_RIGHT;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.text.TextUtilsCompat;

import com.im.sdk.R;

import java.util.Locale;

public class BubblePathHelper {

    public float mCornerRadius;
    /**
     * Set from getArrowCenter() at the start of each path builder.
     */
    public float mCenterArrow = 0;
    
    public int mBubbleType;
    public int mArrowType;
    public float mArrowWidth;
    public float mArrowHeight;
    public float mArrowOffset;


    /**
     * One Path is reused: generateBubblePath resets and refills it, and onDraw clips to it.
     */
    public Path mClipPath = new Path();
    public int mBubbleWidth;
    public int mBubbleHeight;


    public float mBorderWidth;
    public int mBorderColor;
    /**
     * The border stroke, drawn inside the clip after the content.
     */
    public Paint mPaint;

    public IBubbleView iBubbleView;


    /**
     * Callbacks into the host view, so this helper works with any View subclass.
     */
    public interface IBubbleView {

        int getLayoutDirection();

        void callSuperOnDraw(Canvas canvas);
    }

    public BubblePathHelper(IBubbleView iBubbleView, Context context, AttributeSet attrs) {
        this.iBubbleView = iBubbleView;
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.Im_BubbleLayout);
        mBubbleType = typedArray.getInt(R.styleable.Im_BubbleLayout_bubbleType, TYPE_BUBBLE_START);
        mArrowType = typedArray.getInt(R.styleable.Im_BubbleLayout_arrowType,
                TYPE_POSITION_RIGHT);
        // These defaults are raw pixels, not dp: radius 20, arrow 40 wide and 20 high.
        mCornerRadius = typedArray.getDimensionPixelSize(R.styleable.Im_BubbleLayout_cornerRadius,
                20);
        mBorderWidth = typedArray.getDimensionPixelSize(R.styleable.Im_BubbleLayout_borderWidth, 0);
        mBorderColor = typedArray.getColor(R.styleable.Im_BubbleLayout_borderColor,
                Color.GRAY);
        mArrowWidth = typedArray.getDimensionPixelSize(R.styleable.Im_BubbleLayout_arrow_width, 40);
        mArrowHeight = typedArray.getDimensionPixelSize(R.styleable.Im_BubbleLayout_arrow_height, 20);
        mArrowOffset = typedArray.getDimensionPixelSize(R.styleable.Im_BubbleLayout_arrowOffset,
                100);
        typedArray.recycle();
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);
        // A stroke is centred on the path and the clip cuts its outer half away. Doubling the
        // width leaves mBorderWidth visible: a 2 px border becomes a 4 px stroke with 2 px inside.
        mPaint.setStrokeWidth(mBorderWidth * 2);
        mPaint.setColor(mBorderColor);
    }

    /**
     * Like the setters below, this returns this for chaining and only stores the value. Call
     * createClipPath afterwards to rebuild the outline.
     */
    public BubblePathHelper setBubbleType(int bubbleType) {
        mBubbleType = bubbleType;
        return this;
    }


    public BubblePathHelper setArrowType(int arrowType) {
        mArrowType = arrowType;
        return this;
    }

    public BubblePathHelper setCornerRadius(float mCornerRadius) {
        this.mCornerRadius = mCornerRadius;
        return this;
    }


    public BubblePathHelper setArrowWidth(float arrowWidth) {
        mArrowWidth = arrowWidth;
        return this;
    }


    public BubblePathHelper setArrowHeight(float arrowHeight) {
        mArrowHeight = arrowHeight;
        return this;
    }


    public BubblePathHelper setArrowOffset(float arrowOffset) {
        mArrowOffset = arrowOffset;
        return this;
    }


    public BubblePathHelper setBubbleWidth(int bubbleWidth) {
        mBubbleWidth = bubbleWidth;
        return this;
    }


    public BubblePathHelper setBubbleHeight(int bubbleHeight) {
        mBubbleHeight = bubbleHeight;
        return this;
    }

    /**
     * Always returns 0, so every builder puts mCenterArrow at coordinate 0.
     */
    private float getArrowCenter() {
        float arrowCenter = 0;
        return arrowCenter;
    }

    /**
     * The body fills y 0 to h minus arrowHeight, and the arrow hangs below it with its tip at
     * (mCenterArrow, h). Each rQuadTo corner uses offsets of ±radius. For example, with w=200 and
     * r=20, the top edge runs from (20,0) to (180,0) and the corner ends at (200,20).
     */
    private void createBottomArrowPath() {
        mCenterArrow = getArrowCenter();
        mClipPath.moveTo(mCornerRadius, 0);
        mClipPath.lineTo(mBubbleWidth - mCornerRadius, 0);
        mClipPath.rQuadTo(mCornerRadius, 0, mCornerRadius, mCornerRadius); //右上角
        // The right edge stops one radius above the body's bottom, so the corner lands on the line
        // at h minus arrowHeight.
        mClipPath.lineTo(mBubbleWidth, mBubbleHeight - mCornerRadius - mArrowHeight);
        mClipPath.rQuadTo(0, mCornerRadius, -mCornerRadius, mCornerRadius);//右下角

        mClipPath.lineTo(mCenterArrow + mArrowWidth * 0.5F, mBubbleHeight - mArrowHeight);
        mClipPath.lineTo(mCenterArrow, mBubbleHeight);
        mClipPath.lineTo(mCenterArrow - mArrowWidth * 0.5F, mBubbleHeight - mArrowHeight);
        mClipPath.lineTo(mCornerRadius, mBubbleHeight - mArrowHeight);

        mClipPath.rQuadTo(-mCornerRadius, 0, -mCornerRadius, -mCornerRadius); //左下角
        mClipPath.lineTo(0, mCornerRadius);
        mClipPath.rQuadTo(0, -mCornerRadius, mCornerRadius, -mCornerRadius);//左上角
        mClipPath.close();
    }

    /**
     * The top-left corner is sharp at (0,0), and the body's left side sits at x = arrowHeight. A
     * tail curve joins them. With the defaults, the edge climbs to (20,80), then curves through
     * control (20,40) back to (0,0).
     */
    private void createLeftArrowPath() {
        mCenterArrow = getArrowCenter();
        mClipPath.moveTo(0, 0);
        mClipPath.lineTo(mBubbleWidth - mCornerRadius, 0);
        mClipPath.rQuadTo(mCornerRadius, 0, mCornerRadius, mCornerRadius); //右上角
        mClipPath.lineTo(mBubbleWidth, mBubbleHeight - mCornerRadius);
        mClipPath.rQuadTo(0, mCornerRadius, -mCornerRadius, mCornerRadius);//右下角

        // The bottom edge stops at arrowHeight plus radius, so the lower-left corner ends on x =
        // arrowHeight.
        mClipPath.lineTo(mCornerRadius + mArrowHeight, mBubbleHeight);
        mClipPath.rQuadTo(-mCornerRadius, 0, -mCornerRadius, -mCornerRadius);


        mClipPath.lineTo(mArrowHeight, mCenterArrow + mArrowWidth * 2);
        mClipPath.quadTo(mArrowHeight, mArrowWidth, 0,0);

        mClipPath.close();
    }

    /**
     * Mirror of the left-arrow shape: a sharp top-right corner at (w,0), a tail curve down to the
     * body's right edge at w minus arrowHeight, then rounded corners elsewhere.
     */
    private void createRightArrowPath() {
        mCenterArrow = getArrowCenter();
        mClipPath.moveTo(mCornerRadius, 0);
        mClipPath.lineTo(mBubbleWidth, 0);

        mClipPath.quadTo(mBubbleWidth - mArrowHeight,mArrowWidth, mBubbleWidth - mArrowHeight, mCenterArrow + mArrowWidth * 2);
        mClipPath.lineTo(mBubbleWidth - mArrowHeight, mBubbleHeight - mCornerRadius);
        mClipPath.rQuadTo(0, mCornerRadius, -mCornerRadius, mCornerRadius);
        mClipPath.lineTo(mCornerRadius, mBubbleHeight);
        mClipPath.rQuadTo(-mCornerRadius, 0, -mCornerRadius, -mCornerRadius); //左下角
        mClipPath.lineTo(0, mCornerRadius);
        mClipPath.rQuadTo(0, -mCornerRadius, mCornerRadius, -mCornerRadius);//左上角
        mClipPath.close();
    }

    /**
     * The body starts at y = arrowHeight. The arrow rises from a base arrowWidth wide on that line
     * to a tip at (mCenterArrow, 0).
     */
    private void createTopArrowPath() {
        mCenterArrow = getArrowCenter();
        mClipPath.moveTo(mCornerRadius, mArrowHeight);
        mClipPath.lineTo(mCenterArrow - mArrowWidth *0.5F, mArrowHeight);
        mClipPath.lineTo(mCenterArrow, 0);
        mClipPath.lineTo(mCenterArrow + mArrowWidth *0.5F, mArrowHeight);
        mClipPath.lineTo(mBubbleWidth - mCornerRadius, mArrowHeight);
        mClipPath.rQuadTo(mCornerRadius, 0, mCornerRadius, mCornerRadius); //右上角
        mClipPath.lineTo(mBubbleWidth, mBubbleHeight - mCornerRadius);
        mClipPath.rQuadTo(0, mCornerRadius, -mCornerRadius, mCornerRadius);//右下角

        mClipPath.lineTo(mCornerRadius, mBubbleHeight);
        mClipPath.rQuadTo(-mCornerRadius, 0, -mCornerRadius, -mCornerRadius);


        // Stopping at arrowHeight plus radius lets the last corner finish at (radius,
        // arrowHeight), the start point, before close().
        mClipPath.lineTo(0, mCornerRadius + mArrowHeight);
        mClipPath.rQuadTo(0, -mCornerRadius, mCornerRadius, -mCornerRadius);
        mClipPath.close();
    }

    /**
     * reset() stops the previous outline from piling up. A type matching no case leaves the path
     * empty, and the clip in onDraw then hides everything.
     */
    private Path generateBubblePath() {
        mClipPath.reset();
        switch (mBubbleType) {
            case TYPE_BUBBLE_START:
                // START puts the arrow on the left in LTR and on the right in RTL; END is the
                // reverse.
                if (isRtl()) {
                    createRightArrowPath();
                } else {
                    createLeftArrowPath();
                }
                break;
            case TYPE_BUBBLE_END:
                if (isRtl()) {
                    createLeftArrowPath();
                } else {
                    createRightArrowPath();
                }
                break;
            case TYPE_BUBBLE_TOP:
                createTopArrowPath();
                break;
            case TYPE_BUBBLE_BOTTOM:
                createBottomArrowPath();
                break;
        }
        return mClipPath;
    }

    /**
     * Returns the shared mClipPath itself, so changing the returned path also changes the clip
     * used by onDraw.
     */
    public Path create() {
        checkArgs();
        Path path = generateBubblePath();
        return path;
    }

    public void createClipPath(int bubbleWidth, int bubbleHeight) {
        setBubbleWidth(bubbleWidth);
        setBubbleHeight(bubbleHeight);
        create();
    }


    /**
     * With no host view, this falls back to the default locale's direction.
     */
    public boolean isRtl() {
        int direction = iBubbleView != null ? iBubbleView.getLayoutDirection()
                : TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault());
        return direction == View.LAYOUT_DIRECTION_RTL;
    }

    private void checkArgs() {

    }

    /**
     * Draws in order: clip, host content, then border on top. restore() lifts the clip so later
     * drawing is unaffected. Before the first createClipPath the path is empty, so nothing shows.
     */
    public void onDraw(Canvas canvas) {
        canvas.save();
        canvas.clipPath(mClipPath);

        if (iBubbleView != null) {
            iBubbleView.callSuperOnDraw(canvas);
        }
        // A zero border width skips the stroke.
        if (mBorderWidth > 0) {
            canvas.drawPath(mClipPath, mPaint);
        }
        canvas.restore();
    }
}
