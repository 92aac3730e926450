/*
 * Replaces a text range with the same characters drawn in a fixed pixel size and colour. getSize
 * and draw each build a copy of the given paint with those two values, so the reported width
 * matches what is drawn.
 */
package com.valvato.app.gearbest.support.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

import androidx.annotation.ColorInt;

import com.valvato.app.gearbest.GearbestApplication;
import com.valvato.app.gearbest.util.GearbestUtil;

public class TextSizeColorSpan extends ReplacementSpan {
    private int textSize;
    private int textColor;

    public TextSizeColorSpan(int textSize, @ColorInt int textColor) {
        this.textSize = textSize;
        this.textColor = textColor;
    }

    private TextPaint createPaint(Paint origin) {
        TextPaint result = new TextPaint(origin);
        result.setTextSize(textSize);
        result.setColor(textColor);
        return result;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        CharSequence subText = text.subSequence(start, end);
        TextPaint targetPaint = createPaint(paint);

        Paint.FontMetricsInt li = targetPaint.getFontMetricsInt();
        // The offset places the midpoint of ascent and descent at the middle of top and bottom,
        // centring the glyphs on the line box, then moves them one dp down.
        canvas.drawText(subText.toString(), x, y - (y + y + li.descent + li.ascent) / 2 + (top + bottom) / 2 + GearbestUtil.dpToPx(GearbestApplication.getContext(),1), targetPaint);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        CharSequence subText = text.subSequence(start, end);
        TextPaint targetPaint = createPaint(paint);

        return (int)targetPaint.measureText(subText.toString());
    }
}
