/*
 * Floating magnifier window that shows an enlarged copy of the screen around a focus point, with
 * the highlighted target framed inside and an arrow pointing at it. show attaches the window
 * hidden at 0x0. updateTarget then clamps the focus point, places the bubble above, left or right
 * of the target, resizes the window and asks for a redraw. Each onDraw fetches the current root
 * views, redraws them into a reused bitmap through drawMagnifiedContent, cuts that bitmap to a
 * rounded bubble and adds the border and arrow, while release recycles the bitmap and removes the
 * window.
 */
package com.valvato.plugin.point.circle;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.valvato.plugin.point.R;
import com.valvato.plugin.point.util.ScreenAdapter;

public class CircleMagnifierView extends View {
    /**
     * Side of the target the bubble is placed on; onDraw puts the arrow on the bubble's opposite
     * edge, pointing at the target.
     */
    enum ArrowSide {
        TOP,
        LEFT,
        RIGHT,
    }

    /**
     * 放大倍数
     */
    private float scale = 1.17f;
    /**
     * Created once at backW by backH and reused by every draw until release recycles it.
     */
    private Bitmap bitmap;
    private Rect sourceRect;
    /**
     * Screen point shown at the bubble's center, clamped by updateTarget.
     */
    private float focusX;
    private float focusY;
    private int backW;
    private int backH;
    /**
     * Targets at least this wide or tall hide the magnifier.
     */
    private int maxSourceSize;
    private int arrowHeight;
    private int arrowWidth;
    private ArrowSide arrowSide = ArrowSide.TOP;

    public CircleMagnifierView(Context context) {
        super(context);
        initSizes();
    }

    /**
     * 将捕获的View按放大倍数绘制到位图中，并绘制标记框
     */
    private void drawMagnifiedContent(View[] capturedViews, float rect) {
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(backW, backH, Bitmap.Config.RGB_565);
        }
        Canvas canvas = new Canvas(bitmap);
        bitmap.eraseColor(0);

        canvas.scale(scale, scale);
        // After scaling by s, translating by backW/(2s) - focusX maps focusX to backW/2, so the
        // focus lands at the bitmap center; with backW 360 and s 1.17 the shift is about 153.8 -
        // focusX.
        canvas.translate(-focusX + backW / (2 * scale), -focusY + backH / (2 * scale));

        int[] posArr = new int[2];

        for (View view : capturedViews) {
            if (ViewUtil.isRootVisible(view)) {
                // Each root view is drawn at its own screen location, so sourceRect, which is in
                // screen coordinates, lines up with the drawn content.
                view.getLocationOnScreen(posArr);
                canvas.save();
                canvas.translate(posArr[0], posArr[1]);
                view.draw(canvas);
                canvas.restore();
            }
        }
        int boderColor = getContext().getResources().getColor(R.color.point_circle_color);
        int shadowColor = getContext().getResources().getColor(R.color.point_mark_color);
        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setStrokeWidth(ScreenAdapter.dp2px(getContext(), 1));
        p.setStyle(Paint.Style.STROKE);
        p.setColor(boderColor);
        // The second argument is the corner radius for both the outline and the overlay fill drawn
        // over the target.
        canvas.drawRoundRect(new RectF(sourceRect), rect, rect, p);

        p.setStyle(Paint.Style.FILL);
        p.setColor(shadowColor);
        canvas.drawRoundRect(new RectF(sourceRect), rect, rect, p);
    }

    /**
     * 添加放大镜窗口（初始隐藏）
     */
    public void show() {
        // The window starts at 0x0, hidden and non-touchable; updateTarget casts and edits these
        // params, so show must run before it.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(0, 0, CircleManager.windowType,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        lp.gravity = Gravity.START | Gravity.TOP;
        lp.setTitle("CircleMagnifierWindow:" + getContext().getPackageName());
        setVisibility(GONE);
        CircleManager.getInstance().addView(this, lp);
    }

    /**
     * 放大镜目标框大小阈值，大于该值停止显示放大
     * 放大镜大小
     * 用于判断放大镜展示规则
     */
    public void initSizes() {
        maxSourceSize = ScreenAdapter.dp2px(getContext(), 80);
        backW = ScreenAdapter.dp2px(getContext(), 120);
        backH = ScreenAdapter.dp2px(getContext(), 80);
        arrowHeight = ScreenAdapter.dp2px(getContext(), 16);
        arrowWidth = ScreenAdapter.dp2px(getContext(), 18);
    }

    /**
     * 释放
     */
    public void release() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
        if (getParent() != null) {
            CircleManager.getInstance().removeView(this);
        }
    }

    /**
     * 根据传入的rect 生成放大镜展示规则
     * 计算标记线的偏移量
     *
     * @param rect     触发放大镜的矩形框
     * @param touchedX 放大镜触摸点X（用于判断放大镜的偏移量）
     * @param touchedY 放大镜触摸点Y
     */
    public void updateTarget(final Rect rect, int touchedX, int touchedY) {
        if (rect == null || rect.width() >= maxSourceSize || rect.height() >= maxSourceSize) {
            setVisibility(GONE);
            return;
        }

        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Focus x is kept at least minBound from either screen edge; minBound is half the bubble
        // width less 2 dp, divided by the scale.
        float minBound = (backW / 2.0f - ScreenAdapter.dp2px(getContext(), 2)) / scale;
        float maxBound = screenWidth - minBound;

        if (touchedX > maxBound) {
            focusX = maxBound;
        } else if (touchedX < minBound) {
            focusX = minBound;
        } else {
            focusX = touchedX;
        }
        // focusY is raised to at least half the bubble height; no lower screen bound is applied.
        focusY = touchedY < backH / 2 ? backH / 2.0f : touchedY;

        sourceRect = rect;
        // 放大镜窗口定义
        WindowManager.LayoutParams p = (WindowManager.LayoutParams) this.getLayoutParams();
        int padding = ScreenAdapter.dp2px(getContext(), 1);

        // Above if there is room for the bubble, arrow and padding, else left under the same test,
        // else right; with backH 240, arrowHeight 48 and padding 3, a target top of 300 leaves 60,
        // at least 51, so it goes above at y = 300 - 288 - 3 = 9.
        if (rect.top - backH >= padding + arrowHeight) {
            arrowSide = ArrowSide.TOP;
            p.width = backW;
            p.height = backH + arrowHeight;
            // Centered horizontally on the target; the window height includes the arrow.
            p.x = rect.left + rect.width() / 2 - p.width / 2;
            p.y = rect.top - p.height - padding;
        } else if (rect.left - backW >= arrowHeight + padding) {
            arrowSide = ArrowSide.LEFT;
            // In side placements the arrow adds to the width instead of the height.
            p.width = backW + arrowHeight;
            p.height = backH;
            p.x = rect.left - p.width - padding;
            p.y = rect.top + rect.height() / 2 - p.height / 2;
        } else {
            arrowSide = ArrowSide.RIGHT;
            p.width = backW + arrowHeight;
            p.height = backH;
            p.x = rect.right + padding;
            p.y = rect.top + rect.height() / 2 - p.height / 2;
        }
        CircleManager.getInstance().updateViewLayout(this, p);
        setVisibility(VISIBLE);
        bringToFront();
        invalidate();
    }

    /**
     * 绘制箭头
     * 绘制放大镜
     * 绘制放大镜边界
     * 判断放大镜箭头显示方向
     *
     * @param canvas 传入画布对象
     */

    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Root views are looked up on every draw, so the magnified content follows the live
        // screen.
        View[] capturedViews = WindowRootFinder.findRootViews();
        if (capturedViews.length <= 0) {
            return;
        }
        // rect is a 2 dp inset and border width, arc a 5 dp corner radius.
        float rect = 2 * getResources().getDisplayMetrics().density;
        float arc = 5 * getResources().getDisplayMetrics().density;

        int arrowOffsetX = 0;
        int halfW = backW / 2;
        int halfH = backH / 2;

        Path arrowPath = new Path();
        if (arrowSide == ArrowSide.TOP) {
            arrowPath.moveTo(halfW - arrowWidth / 2.0f, backH - rect);
            arrowPath.lineTo(halfW, backH + arrowHeight - rect);
            arrowPath.lineTo(halfW + arrowWidth / 2.0f, backH - rect);
            arrowPath.close();
        } else if (arrowSide == ArrowSide.LEFT) {
            arrowPath.moveTo(backW - rect, halfH - arrowWidth / 2.0f);
            arrowPath.lineTo(backW + arrowHeight - rect, halfH);
            arrowPath.lineTo(backW - rect, halfH + arrowWidth / 2.0f);
            arrowPath.close();
        } else if (arrowSide == ArrowSide.RIGHT) {
            // For RIGHT the arrow sits on the left edge, so the bubble and bitmap are shifted
            // right by arrowHeight.
            arrowOffsetX = arrowHeight;
            arrowPath.moveTo(arrowOffsetX + rect, halfH - arrowWidth / 2.0f);
            arrowPath.lineTo(rect, halfH);
            arrowPath.lineTo(arrowOffsetX + rect, halfH + arrowWidth / 2.0f);
            arrowPath.close();
        }

        Path magnifierPath = new Path();
        magnifierPath.addRoundRect(new RectF(arrowOffsetX + rect, rect, arrowOffsetX + backW - rect, backH - rect), arc,
                arc, Path.Direction.CCW);

        Paint p = new Paint();
        int backColor = getContext().getResources().getColor(R.color.point_magnifier_color);
        p.setColor(backColor);

        p.setStyle(Paint.Style.FILL_AND_STROKE);
        p.setFilterBitmap(true);
        // The filled bubble shape is the destination for the SRC_IN paint set next.
        canvas.drawPath(magnifierPath, p);

        // With SRC_IN the bitmap shows only where the bubble already has pixels, cutting the
        // content to the rounded shape.
        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        drawMagnifiedContent(capturedViews, arc);
        canvas.save();
        canvas.translate(arrowOffsetX, 0);
        canvas.drawBitmap(bitmap, 0, 0, p);
        canvas.restore();

        Paint border = new Paint();
        border.setAntiAlias(true);
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(rect);
        border.setColor(backColor);
        // Border and arrow are drawn in the bubble color over the clipped content.
        canvas.drawPath(magnifierPath, border);
        border.setStyle(Paint.Style.FILL_AND_STROKE);
        border.setColor(backColor);
        canvas.drawPath(arrowPath, border);

    }
}
