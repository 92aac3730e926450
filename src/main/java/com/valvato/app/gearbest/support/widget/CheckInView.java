/*
 * Draws a check-in board as a custom View. Items are laid out in a snake pattern of rows of
 * columnCount, with dashed connectors between them and a coin or gift bitmap for each item. init
 * reads styled colors and sizes and scales four bitmaps, then sets spacing from the screen width.
 * setCheckItems turns the item list into CircleModel positions and requests a redraw. onDraw
 * centers the whole layout horizontally, draws the connector path, and then draws each item with
 * its number. setCheckItems must run before a draw that expects items, because onDraw reads
 * circleModels by index up to itemCount.
 */
package com.valvato.app.gearbest.support.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.util.DisplayUtils;
import com.valvato.app.gearbest.model.home.bean.CheckItemModel;
import com.valvato.app.gearbest.model.home.bean.CircleModel;
import com.valvato.app.gearbest.support.widget.image.BitmapScaler;

import java.util.ArrayList;
import java.util.List;

public class CheckInView extends View {

    private Paint paint;

    private Path path = new Path();

    private PathEffect pathEffect;

    private int uncheckedColor = Color.BLACK;

    private int checkedColor = Color.GREEN;

    private int lineColor = Color.YELLOW;

    private int itemCount = 0;

    /**
     * Items per row. Both setCheckItems and onDraw derive row and column from it, so the snake
     * turns direction at every multiple of this value.
     */
    private int columnCount = 7;

    /**
     * startX, startY, columnSpacing and rowSpacing start as fixed pixel values, but init
     * overwrites all four with fractions of the screen width, so these defaults are never what
     * gets drawn.
     */
    private int startX = 65;

    private int startY = 152;

    private int columnSpacing = 120;

    private int rowSpacing = 130;

    private int radius = 60;

    private int textSize;

    /**
     * onDraw overwrites this with each item's checked value before drawing that item, so it
     * carries nothing from one item to the next.
     */
    private String checkedState = "0";

    /**
     * Filled by setCheckItems with one model per item, in input order; onDraw indexes it up to
     * itemCount, so the list and the count must stay in step.
     */
    private List<CircleModel> circleModels = new ArrayList<>();

    private Bitmap giftBitmap, silverCoinBitmap, goldCoinBitmap, giftOpenBitmap;

    public CheckInView(Context context) {
        super(context);
        init(context, null);
    }

    public CheckInView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context , attrs);
    }

    public CheckInView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Colors, text size and radius come from styled attributes by index, each with a default.
     * Bitmap sizes and spacing are derived from the screen width, not from this view's width. For
     * a 1080 px screen, column and row spacing become 135, startX 67 and startY 84.
     */
    private void init(Context context, AttributeSet attrs) {

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CheckInView);

        uncheckedColor = ta.getColor(1, Color.BLACK);
        checkedColor = ta.getColor(0, Color.GREEN);
        lineColor = ta.getColor(4, Color.YELLOW);
        textSize = ta.getDimensionPixelSize(2, (int) TypedValue.applyDimension(16, 2.0F, getResources().getDisplayMetrics()));
        radius = ta.getDimensionPixelSize(3, (int) TypedValue.applyDimension(30, 2.0F, getResources().getDisplayMetrics()));

        // The typed array is released right after the last read and must not be touched
        // afterwards.
        ta.recycle();

        int width = DisplayUtils.getScreenWidth(getContext());

        giftBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.gift);
        silverCoinBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.silver_coins);
        goldCoinBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.gold_coins);
        giftOpenBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.gift_open);

        giftBitmap = BitmapScaler.scale(giftBitmap, (int) (0.075F * width), true);
        silverCoinBitmap = BitmapScaler.scale(silverCoinBitmap, (int) (0.071875F * width), true);
        goldCoinBitmap = BitmapScaler.scale(goldCoinBitmap, (int) (0.06875F * width), true);
        giftOpenBitmap = BitmapScaler.scale(giftOpenBitmap, (int) (0.096875F * width), true);

        columnSpacing = rowSpacing = (int) (0.125F * width);
        startX = (int) (0.0625F * width);
        startY = (int) (width * 0.078125F);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pathEffect = new DashPathEffect(new float[]{14, 2}, 0);
    }

    /**
     * Rebuilds circleModels from the list. Items snake across the rows: the first row runs left to
     * right, the next right to left, and so on, with the if chain covering five rows. The
     * positions computed here are item centers; each model stores its bitmap's top-left corner so
     * the bitmap lands centered on that point.
     */
    public void setCheckItems(List<CheckItemModel> checkItemModelList) {

        circleModels.clear();

        itemCount = checkItemModelList.size();

        float x = 0, y = 0;

        for (int i = 1; i <= itemCount; i ++) {

            // i is 1-based. In even rows the column is counted from the right: with seven columns,
            // item 8 falls in column 6 and item 14 in column 0, so the line turns directly under
            // item 7.
            if (i < columnCount + 1) {

                x = startX + columnSpacing * (i - 1);
                y = startY;
            } else if (i < columnCount * 2 + 1) {

                x = startX + (columnSpacing * (columnCount * 2 - i));
                y = startY + rowSpacing;
            } else if (i < columnCount * 3 + 1) {

                x = startX + (columnSpacing * (i - columnCount * 2 - 1));
                y = startY + rowSpacing * 2;
            } else if (i < columnCount * 4 + 1) {

                x = startX + (columnSpacing * (columnCount * 4 - i));
                y = startY + rowSpacing * 3;
            } else if (i < columnCount * 5 + 1) {

                x = startX + (columnSpacing * (i - columnCount * 4 - 1));
                y = startY + rowSpacing * 4;
            }

            //圆
            CheckItemModel checkItemModel = checkItemModelList.get(i - 1);
            String is_gift = checkItemModel.is_gift;
            String is_sign = checkItemModel.is_sign;

            CircleModel circleModel;

            // Non-gift items get a silver or gold coin depending on is_sign and keep their number
            // i as text. Gift items get a closed or open gift and text 0, which onDraw skips, so
            // gifts carry no number.
            if ("0".equals(is_gift)) {
                if ("0".equals(is_sign))
                    circleModel = new CircleModel(x - silverCoinBitmap.getWidth() / 2, y - silverCoinBitmap.getHeight() / 2, radius, i, silverCoinBitmap, is_sign);
                else
                    circleModel = new CircleModel(x - goldCoinBitmap.getWidth() / 2, y - goldCoinBitmap.getHeight() / 2, radius, i, goldCoinBitmap, is_sign);
            } else {
                if ("0".equals(is_sign))
                    circleModel = new CircleModel(x - giftBitmap.getWidth() / 2, y - giftBitmap.getHeight() / 2, radius, 0, giftBitmap, is_sign);
                else
                    circleModel = new CircleModel(x - giftOpenBitmap.getWidth() / 2, y - giftOpenBitmap.getHeight() / 2, radius, 0, giftOpenBitmap, is_sign);
            }

            circleModels.add(circleModel);
        }

        // Requests a redraw so onDraw uses the new models.
        invalidate();
    }

    /**
     * The cast needs the parent to supply RelativeLayout params; any other parent type throws
     * ClassCastException. The new size is written into the view's existing params object.
     */
    public void resize(int width, int height) {

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // This first pass finds the leftmost and rightmost item centers so the layout can be
        // centered in this view's width. With five items, a 1080 px width, spacing 135 and startX
        // 67, minX is 67 and maxX is 607. xOffset is then (1080 - 540) / 2 - 67 = 203, so the
        // centers run from 270 to 810.
        int minX = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE;

        // The loop uses the same 0-based positions as the connector pass, from the first item on.
        for (int i = 0; i < itemCount; i ++) {
            int x = 0;
            int n = i / columnCount + 1;
            if (i % columnCount != 0) {
                if (n % 2 == 1) {
                    x = startX + columnSpacing * (i - columnCount * (n - 1));
                } else {
                    x = startX + columnSpacing * (columnCount * n - i - 1);
                }
            } else if (i % columnCount == 0) {
                if (n % 2 == 1) {
                    x = startX;
                } else {
                    x = startX + columnSpacing * (columnCount - 1);
                }
            }
            if (x < minX) minX = x;
            if (x > maxX) maxX = x;
        }

        // Shifts every drawn x so that the span from minX to maxX sits in the middle of
        // getWidth().
        int xOffset = (int) ((getWidth() - (maxX - minX)) / 2.0F - minX);

        // Each iteration appends one segment running from item i back to item i - 1.
        path.reset();
        for (int i = 1; i < itemCount; i ++) {

            // The stroke settings are reapplied on every pass because paint.reset at the end of
            // the loop clears them.
            paint.setColor(lineColor);

            paint.setStyle(Paint.Style.STROKE);
            // 设置画线的路径
            paint.setPathEffect(pathEffect);
            paint.setStrokeWidth(4.0f);

            paint.setAntiAlias(true);

            int n = i / columnCount + 1;
            // Within a row, a segment spans one column back toward the previous item: leftward in
            // odd rows, rightward in even rows. At a multiple of columnCount the segment is
            // vertical, joining row n - 1 to row n - 2 at the turn column. For i = 7 with seven
            // columns, n is 2, so the segment rises from row 1 to row 0 in the last column.
            if (i % columnCount != 0) {
                if (n % 2 == 1) {
                    path.moveTo(startX + columnSpacing * (i - columnCount * (n - 1)) + xOffset, startY + rowSpacing * (n - 1));
                    path.lineTo(startX + columnSpacing * (i - 1- columnCount * (n - 1)) + xOffset, startY + rowSpacing * (n - 1));
                } else {
                    path.moveTo(startX + columnSpacing * (columnCount * n - i - 1) + xOffset, startY + rowSpacing * (n - 1));
                    path.lineTo(startX + columnSpacing * (columnCount * n - i) + xOffset, startY + rowSpacing * (n - 1));
                }
            } else if (i % columnCount == 0) {
                if (n % 2 == 1) {
                    path.moveTo(startX + xOffset, startY + rowSpacing * (n - 1));
                    path.lineTo(startX + xOffset, startY + rowSpacing * (n - 2));
                } else {
                    path.moveTo(startX + columnSpacing * (columnCount - 1) + xOffset, startY + rowSpacing * (n - 1));
                    path.lineTo(startX + columnSpacing * (columnCount - 1) + xOffset, startY + rowSpacing * (n - 2));
                }
            }
            // The path is reset once per draw, so every drawPath call redraws all the segments
            // of this draw added so far.
            canvas.drawPath(path, paint);

            paint.reset();
        }

        // Items are drawn after the connectors so the bitmaps sit on top of the dashed line.
        for (int i = 0; i < itemCount; i ++) {

            CircleModel circleModel = circleModels.get(i);
            checkedState = circleModel.checked;
            Bitmap bitmap = circleModel.bitmap;
            int next = circleModel.text;

            // A model without a bitmap is drawn as a filled circle in the checked or unchecked
            // color; a checked value other than "0" or "1" draws nothing.
            if (bitmap == null) {
                if ("0".equals(checkedState)) {
                    paint.setColor(uncheckedColor);
                    canvas.drawCircle(circleModel.x + xOffset, circleModel.y, circleModel.radius, paint);
                } else if ("1".equals(checkedState)) {
                    paint.setColor(checkedColor);
                    canvas.drawCircle(circleModel.x + xOffset, circleModel.y, circleModel.radius, paint);
                }
            } else {
                // Model coordinates already mark the bitmap's top-left corner, so only the
                // horizontal offset is added here.
                canvas.drawBitmap(bitmap, circleModel.x + xOffset, circleModel.y, paint);
            }

            if ("0".equals(checkedState)) {
                paint.setColor(uncheckedColor);
            } else if ("1".equals(checkedState)) {
                paint.setColor(checkedColor);
            }

            // 重置文字的端点坐标为文字的中心点
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(textSize);

            Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();

            int giftWidth = 0;
            if (bitmap != null) {
                giftWidth = bitmap.getWidth();
            }

            // This equals y + width / 2 - (top + bottom) / 2, which centers the text on the
            // bitmap's middle, taking the bitmap's height to equal its width. With y 100, width
            // 80, top -30 and bottom 8, the baseline is 151 and the glyphs span 121 to 159,
            // centered on 140.
            int baseline = (int) ((2f * circleModel.y + giftWidth - fontMetricsInt.bottom - fontMetricsInt.top) / 2);

            // Only positive numbers are drawn, so gift items, whose text is 0, stay unlabeled. The
            // x used is the bitmap's horizontal center, which matches the CENTER alignment.
            if (next > 0) {
                canvas.drawText(circleModel.text + "", circleModel.x + bitmap.getWidth() / 2 + xOffset, baseline, paint);
            }
            // Clearing the paint keeps one item's color and text size from leaking into the next
            // item or the next draw.
            paint.reset();
        }
    }
}
