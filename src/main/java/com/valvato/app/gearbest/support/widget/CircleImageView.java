package com.valvato.app.gearbest.support.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView clipped to a circle, with an optional text (e.g. an initial) drawn in the centre.
 */
public class CircleImageView extends AppCompatImageView {
    private final Path clip = new Path();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String centerText;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setCircleCenterText(String text) {
        centerText = text;
        invalidate();
    }

    public void setCircleCenterTextTextSize(float textSizePx) {
        textPaint.setTextSize(textSizePx);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        clip.reset();
        clip.addCircle(cx, cy, Math.min(cx, cy), Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
        if (!TextUtils.isEmpty(centerText)) {
            canvas.drawText(centerText, cx, cy - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        }
    }
}
