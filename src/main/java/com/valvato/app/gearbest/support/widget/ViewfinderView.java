/*
 * Overlay drawn over a barcode-scanner camera preview. Each onDraw asks the CameraManager for the
 * framing rectangle, darkens everything outside it, and draws corner brackets and a
 * semi-transparent border. It then shows either the result bitmap or a scan-line image that steps
 * down 10 px per frame. While scanning, onDraw schedules its own redraw of the frame area after 80
 * ms, so the animation keeps running until a result bitmap is set. setCameraManager must be called
 * before anything is drawn; possible result points are collected in a size-bounded list that is
 * locked on itself.
 */
package com.valvato.app.gearbest.support.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.gearbest.zxing.camera.CameraManager;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.util.DisplayUtils;
import com.google.zxing.ResultPoint;

import java.util.ArrayList;
import java.util.List;

public final class ViewfinderView extends View {
    private static final int[] scannerAlpha = {0, 64, 128, 192, 255, 192, 128, 64};

    private final Paint paint;
    private Bitmap resultBitmap;
    private final int maskColor;
    private final int resultColor;
    private final int laserColor;
    private List<ResultPoint> possibleResultPoints;
    private CameraManager cameraManager;
    private boolean needDrawText;
    private int scanLineY;
    private boolean scanLineInitialized;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Resources resources = getResources();
        // The theme-aware getColor is used from API 23 on; older releases use the single-argument
        // form.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
            maskColor = resources.getColor(R.color.viewfinder_mask, context.getTheme());
            resultColor = resources.getColor(R.color.result_view, context.getTheme());
            laserColor = resources.getColor(R.color.viewfinder_laser, context.getTheme());
        }else {
            maskColor = resources.getColor(R.color.viewfinder_mask);
            resultColor = resources.getColor(R.color.result_view);
            laserColor = resources.getColor(R.color.viewfinder_laser);
        }
        this.possibleResultPoints = new ArrayList<>(5);
    }

    public void addPossibleResultPoint(ResultPoint point) {
        List<ResultPoint> points = possibleResultPoints;
        synchronized (points) {
            points.add(point);
            // Trimming happens only past 20 points and drops the oldest size minus 10. For
            // example, adding the 21st point removes 11, leaving the newest 10.
            int size = points.size();
            if (size > 20) {
                // trim it
                points.subList(0, size - 10).clear();
            }
        }
    }

    public void clearResultBitmap() {
        Bitmap bitmap = resultBitmap;
        // The field is cleared before recycling so a redraw never uses a recycled bitmap.
        // invalidate then brings back the mask colour, and the scan-line redraw loop resumes.
        resultBitmap = null;
        if (bitmap != null) {
            bitmap.recycle();
        }
        invalidate();
    }

    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(Canvas canvas) {
        CameraManager manager = this.cameraManager;
        if(manager == null) {
            return; // no camera manager set yet
        }
        Rect frame = manager.getFramingRect();
        Rect previewFrame = cameraManager.getFramingRectInPreview();
        // When either rectangle is null, nothing is drawn and no redraw is scheduled, so the view
        // stays blank until it is invalidated again.
        if (frame == null || previewFrame == null) {
            return;
        }
        // The scan line starts at the frame top on the first drawn frame only; a later change of
        // frame does not reset it.
        if(!scanLineInitialized) {
            scanLineInitialized=true;
            scanLineY=frame.top;
        }
        int width = canvas.getWidth();
        int height = canvas.getHeight();

        // Draw the exterior (i.e. outside the framing rect) darkened
        paint.setColor(resultBitmap != null ? resultColor : maskColor);
        // Four bands are drawn: above, left, right and below. The +1 offsets leave everything up
        // to and including frame.right and frame.bottom uncovered.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
        canvas.drawRect(frame.right+ 1, frame.top, width, frame.bottom + 1, paint);
        canvas.drawRect(0, frame.bottom + 1, width, height, paint);

        // Draw the corner brackets and the frame border
        paint.setColor(laserColor);
        // Each corner is two filled bars just outside the frame edge, strokeWPx thick and reaching
        // cornerPx along the frame: 45dp long and 5dp thick at every corner.
        int cornerPx=DisplayUtils.dpToPx(getContext(),45.0F);
        int strokeWPx=DisplayUtils.dpToPx(getContext(),5.0F);
        canvas.drawRect(frame.left-strokeWPx,frame.top-strokeWPx,frame.left,frame.top+cornerPx,paint);
        canvas.drawRect(frame.left,frame.top-strokeWPx,frame.left+cornerPx,frame.top,paint);
        canvas.drawRect(frame.right,frame.top-strokeWPx,frame.right+strokeWPx,frame.top+cornerPx,paint);
        canvas.drawRect(frame.right-cornerPx,frame.top-strokeWPx,frame.right,frame.top,paint);
        canvas.drawRect(frame.left-strokeWPx,frame.bottom-cornerPx,frame.left,frame.bottom+strokeWPx,paint);
        canvas.drawRect(frame.left,frame.bottom,frame.left+cornerPx,frame.bottom+strokeWPx,paint);
        canvas.drawRect(frame.right,frame.bottom-cornerPx,frame.right+strokeWPx,frame.bottom+strokeWPx,paint);
        canvas.drawRect(frame.right-cornerPx,frame.bottom,frame.right,frame.bottom+strokeWPx,paint);
        // Alpha 160 set here stays on the paint for the border lines and for the result bitmap or
        // scan line. The setColor at the top of the next draw replaces it.
        paint.setAlpha(160);
        paint.setStrokeWidth(DisplayUtils.dpToPx(getContext(),2.0F));
        canvas.drawLine(frame.left,frame.top,frame.right,frame.top,paint);
        canvas.drawLine(frame.left,frame.bottom,frame.right,frame.bottom,paint);
        canvas.drawLine(frame.left,frame.top,frame.left,frame.bottom,paint);
        canvas.drawLine(frame.right,frame.top,frame.right,frame.bottom,paint);

        if (resultBitmap != null) {
            // Draw the result bitmap over the scanning rectangle
            paint.setAlpha(160);
            canvas.drawBitmap(resultBitmap, null, frame, paint);
        } else {

            // Example: with frame top 100 and bottom 400, the line tops go 110, 120, up to 390;
            // the next step reaches 400, wraps, and the line is drawn at 100.
            scanLineY+=10;
            if (scanLineY >= frame.bottom) {
                scanLineY = frame.top;
            }
            Rect scanningLineFrame = new Rect();
            scanningLineFrame.left = frame.left ;
            scanningLineFrame.right = frame.right;
            scanningLineFrame.top =scanLineY;
            // The line image is stretched into an 18 px strip across the frame's full width.
            scanningLineFrame.bottom = scanLineY + 18;
            Bitmap scanLineBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.scan_line)).getBitmap();
            canvas.drawBitmap(scanLineBitmap, null, scanningLineFrame, paint);

            if (needDrawText){
                TextPaint textPaint = new TextPaint();
                textPaint.setColor(Color.WHITE);
                textPaint.setTextSize(DisplayUtils.dpToPx(getContext(), 14.0F));
                String text = getResources().getString(R.string.hint_scan);
                // The hint is laid out centred across the whole canvas width and drawn 70dp above
                // the frame top. It is the last drawing step in this pass, so the translation
                // affects nothing else.
                StaticLayout layout = new StaticLayout(text, textPaint, width, Layout.Alignment.ALIGN_CENTER, 1.0F, 0.0F, false);
                canvas.translate(0, frame.top - DisplayUtils.dpToPx(getContext(), 70.0F));
                layout.draw(canvas);
            }

            // Request another update, repainting only the area around the frame
            postInvalidateDelayed(80L,
                    frame.left - 6,
                    frame.top - 6,
                    frame.right + 6,
                    frame.bottom + 6);


        }
    }

    public void setCameraManager(CameraManager cameraManager) {
        this.cameraManager=cameraManager;
    }

    /**
     * Takes effect on the next scanning frame; the hint is drawn only while no result bitmap is
     * set.
     */
    public void setNeedDrawText(boolean needDrawText) {
        this.needDrawText=needDrawText;
    }
}
