/*
 * A TextView that centres its left compound drawable and its text as one block across its width,
 * by shifting the canvas before the normal drawing.
 */
package com.valvato.app.gearbest.support.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class CenterDrawableButton extends TextView {
    public CenterDrawableButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Index 0 is the left drawable (the order is left, top, right, bottom). One must be set,
        // because its intrinsic width is read below.
        Drawable drawable = getCompoundDrawables()[0]; // 获取
        float textWidth = getPaint().measureText(getText().toString()); // 测量paint中文本的宽度
        int dPadding = getCompoundDrawablePadding(); // 得到图片与文本间区域的像素
        float totalWidth = textWidth + drawable.getIntrinsicWidth() + dPadding; // 总宽度
        // Shifts the canvas so text plus drawable sit centered; e.g. width 200, total 120
        // gives a shift of 40.
        canvas.translate((getWidth() - totalWidth) / 2, 0); // 移动画布
        // Super draws the drawable and text at their usual spots, and the translation shifts them
        // both as one block.
        super.onDraw(canvas);
    }

    public CenterDrawableButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public CenterDrawableButton(Context context) {
        super(context);
    }
}
