/*
 * Draws four white L-shaped corner marks at the edges of its own measured bounds, framing a focus
 * area, and paints nothing else. Corner arm lengths are fixed in the constructor from a dip value,
 * and each onDraw builds a new stroke paint.
 */
package com.valvato.hqpay.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.valvato.hqpay.utils.HQPayUtils;

/**
 * description: 用于绘制聚焦模块四角的快门
 */
public class ApertureView extends View {

    /*矩形line长度*/
    private int cornerWidth = 50;
    /*矩形line高度*/
    private int cornerHeight = 50;

    public ApertureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The 50-pixel field defaults are replaced here by 20dp converted to pixels, so these
        // values are the ones onDraw uses.
        cornerWidth = HQPayUtils.dip2px(context, 20);
        cornerHeight = HQPayUtils.dip2px(context, 20);
    }

    @Override
    public void onDraw(final Canvas canvas) {

        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAlpha(250);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        // Strokes are centred on each line, so on the outer edges (0, width, height) half of the
        // 4dp stroke lies outside the view's bounds.
        paint.setStrokeWidth(HQPayUtils.dip2px(getContext(), 4));

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        // 左上
        canvas.drawLine(0, 0, cornerWidth, 0, paint);
        canvas.drawLine(0, 0, 0, cornerHeight, paint);

        // 左下
        canvas.drawLine(0, height, cornerWidth, height, paint);
        // For a 300x200 px view with 60 px arms, this lower-left vertical arm runs from y=200 up
        // to y=140.
        canvas.drawLine(0, height, 0, height - cornerHeight, paint);

        // 右上
        canvas.drawLine(width, 0, width - cornerWidth, 0, paint);
        canvas.drawLine(width, 0, width, cornerHeight, paint);

        // 右下
        canvas.drawLine(width, height, width - cornerWidth, height, paint);
        canvas.drawLine(width, height, width, height - cornerHeight, paint);
        super.onDraw(canvas);
    }
}
