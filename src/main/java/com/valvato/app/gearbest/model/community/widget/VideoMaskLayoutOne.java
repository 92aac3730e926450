/*
 * Draws a guide overlay: a translucent dark layer with a round hole over a target view, a dashed
 * ring around that hole, a short gradient bar below the target and a white rounded label holding
 * the guide text. onGlobalLayout() reads the target's position in the window and stores its center
 * and the bar's position in shared fields, which onDraw() then reads, so it must run before the
 * first draw. Children are measured to fill the layout exactly.
 */
package com.valvato.app.gearbest.model.community.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.util.LogUtils;

public class VideoMaskLayoutOne extends FrameLayout implements ViewTreeObserver.OnGlobalLayoutListener {
    private Context context;
    private View targetView;    //遮罩需要透出空白的view
    /**
     * Center of targetView in window coordinates as {x, y}; null until onGlobalLayout() runs.
     */
    private int[] centerPoint;
    private Paint clearPaint;
    private Paint circleStrokePaint;
    private Paint maskPaint;
    private Paint indicatorPaint;
    private Paint labelBackgroundPaint;
    private Paint textPaint;
    private PorterDuffXfermode clearXfermode;

    /**
     * Black with alpha 0xCC out of 0xFF, so what lies behind stays faintly visible.
     */
    private int maskColor = 0xCC000000;

    private int outerRadius = 0;
    private int innerRadius = 0;
    private int strokeWidth = 4;
    private int indicatorX;
    private int indicatorY;
    private int indicatorHeight = 0;

    private int labelWidth;
    private int labelHeight;
    private RectF labelRect = new RectF();
    private int labelCornerRadius = 8;
    private int spacing;
    private String guideText;


    public VideoMaskLayoutOne(Context context) {
        super(context);
        init(context);
    }

    public VideoMaskLayoutOne(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VideoMaskLayoutOne(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        this.context = context;
        guideText = context.getString(R.string.video_guide_1);
        clearPaint = new Paint();
        // CLEAR writes transparent pixels, which is how the hole is cut out of the mask bitmap.
        clearXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        clearPaint.setXfermode(clearXfermode);
        clearPaint.setAntiAlias(true);

        circleStrokePaint = new Paint();
        circleStrokePaint.setColor(Color.WHITE);
        // Dashes and gaps of 12 px each along the ring.
        DashPathEffect dashPathEffect = new DashPathEffect(new float[]{12, 12}, 0);
        circleStrokePaint.setPathEffect(dashPathEffect);
        circleStrokePaint.setStrokeWidth(strokeWidth);
        circleStrokePaint.setStyle(Paint.Style.STROKE);

        indicatorPaint = new Paint();

        maskPaint = new Paint();
        maskPaint.setColor(maskColor);

        labelBackgroundPaint = new Paint();
        labelBackgroundPaint.setColor(Color.WHITE);//0xFFFFFFFF
        labelBackgroundPaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint();
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(this.context.getResources().getDimension(R.dimen.dimen_s_14));
        textPaint.setTextAlign(Paint.Align.CENTER);


        outerRadius = context.getResources().getDimensionPixelSize(R.dimen.dimen_27);
        innerRadius = context.getResources().getDimensionPixelSize(R.dimen.dimen_31);
        indicatorHeight = context.getResources().getDimensionPixelSize(R.dimen.dimen_22);
        labelWidth = context.getResources().getDimensionPixelSize(R.dimen.dimen_137);
        labelHeight = context.getResources().getDimensionPixelSize(R.dimen.dimen_40);
        spacing = context.getResources().getDimensionPixelSize(R.dimen.dimen_10);
        // Placeholder size only; drawMask() rebuilds the rect around the target on every draw.
        labelRect = new RectF(0, 0, labelWidth, labelHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        LogUtils.logDebug("=======onDraw");
        drawMask(canvas);
    }

    /**
     * 绘制遮罩，先绘制半透明色背景，再清楚指定区域背景色
     *
     * @param canvas
     */
    private void drawMask(Canvas canvas) {
        // The mask is built on a separate bitmap so the CLEAR circle erases only the mask, not
        // what lies beneath it on the view's canvas; a new canvas-size bitmap is made and recycled
        // on every draw.
        Bitmap maskBitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_4444);
        Canvas maskCanvas = new Canvas(maskBitmap);
        maskCanvas.drawRect(0, 0, maskCanvas.getWidth(), maskCanvas.getHeight(), maskPaint);
        // The hole uses outerRadius and the dashed ring uses innerRadius, both centred on the
        // target.
        maskCanvas.drawCircle(centerPoint[0], centerPoint[1], outerRadius, clearPaint);
        maskCanvas.drawCircle(centerPoint[0], centerPoint[1], innerRadius, circleStrokePaint);
        canvas.drawBitmap(maskBitmap, 0, 0, null);

        // A bar 4 px wide, starting at the target's horizontal center and painted with the
        // gradient set in onGlobalLayout().
        canvas.drawRect(indicatorX, indicatorY, indicatorX + 4, indicatorY + indicatorHeight, indicatorPaint);

        int centerX = centerPoint[0];
        // The label's top sits 20 px below the end of the bar, and the label is centred
        // horizontally on the target.
        int centerY = indicatorY + indicatorHeight + 20;
        labelRect = new RectF(centerX - labelWidth / 2, centerY, centerX + labelWidth / 2, centerY + labelHeight);

        canvas.drawRoundRect(labelRect, labelCornerRadius, labelCornerRadius, labelBackgroundPaint);
        Paint.FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();
        // Centres the text vertically by shifting the label's middle by half the font's top and
        // bottom extents. For example, top 100, bottom 140, font top -15 and bottom 4 give (240 -
        // 4 + 15) / 2 = 125, so the glyphs span about 110 to 129 around the middle at 120.
        int baseLine = (int) ((labelRect.bottom + labelRect.top - fontMetricsInt.bottom - fontMetricsInt.top) / 2);
        canvas.drawText(guideText, centerX, baseLine, textPaint);

        recycleBitmap(maskBitmap);
    }


    private void recycleBitmap(Bitmap bitmap) {
        if (null != bitmap && !bitmap.isRecycled()) {
            bitmap.recycle();
            System.gc();
        }
    }

    @Override
    public void onGlobalLayout() {
        int[] position = new int[2];
        // Window coordinates are used unchanged as drawing coordinates, so the hole lines up with
        // the target only when this layout's top-left corner is at the window origin.
        targetView.getLocationInWindow(position);
        centerPoint = new int[]{position[0] + targetView.getWidth() / 2, position[1] + targetView.getHeight() / 2};

        LogUtils.logDebug("======onGlobaleLayout" + centerPoint[0]);
        indicatorX = centerPoint[0];
        // The bar starts 50 px below the target's bottom edge.
        indicatorY = position[1] + targetView.getHeight() + 50;

        // The gradient runs from fully transparent to opaque light grey along the bar and is
        // mirrored beyond its ends.
        Shader indicatorShader = new LinearGradient(indicatorX, indicatorY, indicatorX + 4, indicatorY + indicatorHeight, 0x00EEEEEE, 0xFFD8D8D8, Shader.TileMode.MIRROR);
        indicatorPaint.setShader(indicatorShader);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        LogUtils.logDebug("=======onlayout");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the full sizes from both specs whatever their mode and measures every child
        // exactly at that size, so each child fills the layout.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        measureChildren(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }
}
