/*
 * Draws a rounded-rectangle badge onto a Canvas, showing either a number or one or two text
 * segments depending on the layout mode. A builder fills a private Params holder, and the drawable
 * keeps that holder as its config. The constructor sets up the shared Paint, the three
 * ShapeDrawables and the font metrics. updateLayout computes the intrinsic size from text size,
 * padding and measured text, then shrinks the text widths when the bounds are narrower; setBounds
 * and setTextSize both rerun it. draw centres the computed box in the bounds and paints the
 * background, any segment blocks and the text, using the widths left by the last layout.
 */
package com.valvato.app.gearbest.support.widget;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class BadgeDrawable extends Drawable {
    /**
     * Collects settings in a fresh Params; only the number and the layout mode can be set here,
     * and everything else keeps the Params defaults.
     */
    public static class BadgeDrawableBuilder {
        private final Params config;

        public BadgeDrawableBuilder() {
            config = new Params();
        }

        @NonNull
        public BadgeDrawable build() {
            // The drawable keeps this same Params object, so builder setters called after build
            // change the built drawable's config. Its layout is not recomputed until setBounds or
            // setTextSize runs.
            return new BadgeDrawable(config);
        }

        @NonNull
        public BadgeDrawableBuilder setNumber(int number) {
            config.number = number;
            return this;
        }

        @NonNull
        public BadgeDrawableBuilder setLayoutMode(int layoutMode) {
            config.layoutMode = layoutMode;
            return this;
        }
    }

    /**
     * Default badge settings; the pixel sizes are converted from dp and sp with the system display
     * metrics when a Params is created.
     */
    private static class Params {
        private int layoutMode = BadgeDrawable.SIMPLE_NUMBER;
        private int number = 0;
        private String leftText = "";
        private String rightText = "";

        private float textSize = spToPx(10);

        private int backgroundColor = 0xFFEC0E0E;
        private int textColor = Color.WHITE;
        private Typeface typeface = Typeface.DEFAULT;

        private float cornerRadius = dpToPx(2);
        private float paddingLeft = dpToPx(4);
        private float paddingTop = dpToPx(4);
        private float paddingRight = dpToPx(4);
        private float paddingBottom = dpToPx(4);

        private float gap = dpToPx(3);
        /**
         * Truncated to whole pixels because draw adds it to int bound coordinates.
         */
        private int strokeWidth = (int)dpToPx(1);
    }

    /**
     * 布局模式：
     * SIMPLE_NUMBER：数字，放不下时显示 "…"
     * ALL_LETTER：单段文字
     * ONE_LETTER_ONE_NUMBER：左右两段文字，各自带白色底块
     * ONE_NUMBER_ONE_LETTER：左右两段文字，右段带文字颜色的底块
     */
    public static final int SIMPLE_NUMBER = 0b0001;
    /**
     * The mode values are separate bits, but updateLayout and draw match them with switch, so a
     * single value is matched at a time. In both the first switch of updateLayout and in draw, any
     * other value, including combined bits, falls to the SIMPLE_NUMBER branch.
     */
    public static final int ONE_LETTER_ONE_NUMBER = 0b0100;
    public static final int ONE_NUMBER_ONE_LETTER = 0b1000;
    public static final int ALL_LETTER = 0b0010;

    /**
     * Each array holds eight radii, an x and y pair per corner in RoundRectShape order: top-left,
     * top-right, bottom-right, bottom-left; setCornerRadius fills them.
     */
    private float[] backgroundRadii = new float[] { 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f };
    private float[] leftRadii = new float[] { 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f };
    private float[] rightRadii = new float[] { 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f };

    private Params config;

    private ShapeDrawable backgroundDrawable;
    private ShapeDrawable leftDrawable;
    private ShapeDrawable rightDrawable;
    private Paint paint;

    /**
     * Text widths in pixels from the last layout; they can be cut below the measured width when
     * the bounds are narrow, and draw fits the right text, or in ALL_LETTER mode the single text,
     * to them.
     */
    private int leftTextWidth;
    private int rightTextWidth;

    /**
     * Intrinsic size from updateLayout; draw centres a box of this size inside the bounds.
     */
    private int totalWidth;
    private int totalHeight;
    private Paint.FontMetrics fontMetrics;
    /**
     * Kept apart from the Paint alpha so draw can decide whether to wrap all drawing in an alpha
     * layer.
     */
    private int alpha = 0xFF;

    /**
     * Order matters: setCornerRadius fills the radii arrays before the shapes are built, and
     * setTextSize sets the Paint size and font metrics before updateLayout measures any text.
     */
    private BadgeDrawable(Params params) {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTypeface(params.typeface);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStyle(Paint.Style.FILL);
        paint.setAlpha(0xFF);

        config = params;

        setCornerRadius(params.cornerRadius);

        RoundRectShape backgroundShape = new RoundRectShape(backgroundRadii, null, null);
        backgroundDrawable = new ShapeDrawable(backgroundShape);

        RoundRectShape leftShape = new RoundRectShape(leftRadii, null, null);
        leftDrawable = new ShapeDrawable(leftShape);

        RoundRectShape rightShape = new RoundRectShape(rightRadii, null, null);
        rightDrawable = new ShapeDrawable(rightShape);

        setTextSize(params.textSize);

        // Runs again after setTextSize already ran it; a new Drawable has empty bounds, so neither
        // run trims any widths.
        updateLayout();
    }

    /**
     * Returns the number as text when its measured width is strictly below maxWidth, and a single
     * ellipsis character otherwise. draw passes totalWidth, which in this mode is the text size
     * plus both paddings, so a long number collapses to the ellipsis.
     */
    private String numberOrEllipsis(int number, int maxWidth) {
        String numberText = String.valueOf(number);
        float textWidth = paint.measureText(numberText);
        return textWidth < maxWidth ? numberText : "…";
    }

    /**
     * Cuts characters from the end until text plus "..." fits in maxWidth. Once the text is empty
     * it drops one dot per pass. It returns an empty string if not even one dot fits, for example
     * when maxWidth is 0.
     */
    private String ellipsize(String text, int maxWidth) {
        float textWidth = paint.measureText(text);
        if (textWidth <= maxWidth) {
            return text;
        }

        String ellipsize = "...";
        while (paint.measureText(text + ellipsize) > maxWidth) {
            if (text.length() > 0) {
                text = text.substring(0, text.length() - 1);
            }

            if (text.length() == 0) {
                ellipsize = ellipsize.substring(0, ellipsize.length() - 1);
                if (ellipsize.length() == 0) {
                    break;
                }
            }
        }

        return text + ellipsize;
    }

    /**
     * The added 0.5 rounds to nearest when callers truncate to int; values kept as float carry the
     * extra half pixel.
     */
    private static float dpToPx(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density + 0.5f;
    }

    /**
     * Height is the text size plus top and bottom padding in every mode. For example, with a 30px
     * text size and 8px paddings, SIMPLE_NUMBER gives a 46 by 46 box. The second pass runs only
     * once the bounds have a width, and only ALL_LETTER and the two-segment modes are trimmed.
     */
    private void updateLayout() {
        totalHeight = (int)(getTextSize() + getPaddingTop() + getPaddingBottom());

        String leftText = getLeftText();
        String rightText = getRightText();
        // Empty strings stand in for null texts so measuring always gets a string.
        if (leftText == null) {
            leftText = "";
        }

        if (rightText == null) {
            rightText = "";
        }

        switch (getLayoutMode()) {
            case SIMPLE_NUMBER:
            default:
                // Width equals height here. The corner radius becomes the full height, and since
                // setCornerRadius writes config, getCornerRadius afterwards returns that height.
                totalWidth = (int)(getTextSize() + getPaddingLeft() + getPaddingRight());
                setCornerRadius(totalHeight);
                break;

            case ONE_LETTER_ONE_NUMBER:
            case ONE_NUMBER_ONE_LETTER:
                leftTextWidth = (int)paint.measureText(leftText);
                // The right width is rounded up while the left width is truncated, so the left
                // segment can come out up to a pixel short of its text.
                rightTextWidth = (int)Math.ceil(paint.measureText(rightText));
                totalWidth = (int)(leftTextWidth + rightTextWidth + getPaddingLeft() + getPaddingRight() + getGap());
                // Reapplying the stored radius refreshes all three radii arrays, including the
                // half-rounded left and right ones.
                setCornerRadius(getCornerRadius());
                break;

            case ALL_LETTER:
                leftTextWidth = (int)Math.ceil(paint.measureText(leftText));
                totalWidth = (int)(leftTextWidth + getPaddingLeft() + getPaddingRight());
                setCornerRadius(getCornerRadius());
                break;
        }


        // When the bounds are narrower than the computed width, the text widths are cut so the
        // content fits, and totalWidth becomes the bounds width. For example, with 8px side
        // paddings, an ALL_LETTER box needing 100px inside 60px bounds keeps leftTextWidth 44.
        Rect bounds = getBounds();
        int width = bounds.width();
        if (width > 0) {
            switch (getLayoutMode()) {
                case ALL_LETTER:
                    if (width < totalWidth) {
                        leftTextWidth = (int)(width - getPaddingLeft() - getPaddingRight());
                        leftTextWidth = leftTextWidth > 0 ? leftTextWidth : 0;
                        totalWidth = width;
                    }
                    break;

                case ONE_LETTER_ONE_NUMBER:
                case ONE_NUMBER_ONE_LETTER:
                    if (width < totalWidth) {
                        // If even the left text and its padding do not fit, the left segment takes
                        // whatever width remains and the right segment gets zero width. Otherwise
                        // the left segment keeps its width and the right segment gets the rest
                        // minus the gap.
                        if (width < leftTextWidth + getPaddingLeft() + getPaddingRight()) {
                            leftTextWidth = (int)(width - getPaddingLeft() - getPaddingRight());
                            leftTextWidth = leftTextWidth > 0 ? leftTextWidth : 0;
                            rightTextWidth = 0;
                        } else {
                            rightTextWidth = (int)(width - leftTextWidth - getPaddingLeft() - getPaddingRight() - getGap());
                            rightTextWidth = rightTextWidth > 0 ? rightTextWidth : 0;
                        }

                        totalWidth = width;
                    }
                    break;
            }
        }
    }

    private static float spToPx(float sp) {
        return sp * Resources.getSystem().getDisplayMetrics().scaledDensity + 0.5f;
    }

    public int getBackgroundColor() {
        return config.backgroundColor;
    }

    public int getLayoutMode() {
        return config.layoutMode;
    }

    /**
     * Both intrinsic sizes reflect the last updateLayout, so they change after setBounds trims a
     * layout.
     */
    @Override
    public int getIntrinsicHeight() {
        return totalHeight;
    }

    @Override
    public int getIntrinsicWidth() {
        return totalWidth;
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    public float getCornerRadius() {
        return config.cornerRadius;
    }

    public int getNumber() {
        return config.number;
    }

    public float getPaddingBottom() {
        return config.paddingBottom;
    }

    public float getGap() {
        return config.gap;
    }

    public float getPaddingLeft() {
        return config.paddingLeft;
    }

    public float getPaddingRight() {
        return config.paddingRight;
    }

    public float getPaddingTop() {
        return config.paddingTop;
    }

    public int getStrokeWidth() {
        return config.strokeWidth;
    }

    @Nullable
    public String getLeftText() {
        return config.leftText;
    }

    @Nullable
    public String getRightText() {
        return config.rightText;
    }

    public int getTextColor() {
        return config.textColor;
    }

    public float getTextSize() {
        return config.textSize;
    }

    /**
     * Stored for draw's layer check as well as set on the text Paint; the shape paints are
     * untouched, so shapes fade only through the layer draw opens.
     */
    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        paint.setAlpha(alpha);
    }

    /**
     * Every bounds change reruns the layout so the text widths match the new width before the next
     * draw.
     */
    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        updateLayout();
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect bounds = getBounds();
        // Restoring to this count at the end also pops the alpha layer when one was opened.
        int saveCount = canvas.getSaveCount();
        if (alpha < 0xFF) {
            canvas.saveLayerAlpha(null, alpha);
        }
        // 垂直居中绘制
        int deltaY = (int)((bounds.height() - totalHeight) / 2f);
        // 水平居中绘制
        int deltaX = (int)((bounds.width() - totalWidth) / 2f);

        // 绘制背景框
        backgroundDrawable.setBounds(
                bounds.left + deltaX,
                bounds.top + deltaY,
                bounds.right - deltaX,
                bounds.bottom - deltaY);
        // Insetting both sides by the same delta keeps the box centred.
        backgroundDrawable.getPaint().setColor(getBackgroundColor());
        backgroundDrawable.draw(canvas);

        float x = bounds.centerX();
        float y = bounds.centerY();
        // Moves the baseline by half the sum of the top and bottom font metrics so the glyphs sit
        // centred on the bounds centre; x works directly because the Paint aligns text to the
        // centre.
        float adjustY = y - (fontMetrics.bottom + fontMetrics.top) / 2;

        String leftText = getLeftText();
        String rightText = getRightText();

        if (leftText == null) {
            leftText = "";
        }

        if (rightText == null) {
            rightText = "";
        }

        switch (getLayoutMode()) {
            case SIMPLE_NUMBER:
            default:
                paint.setColor(getTextColor());
                // Passes totalWidth, the full box including padding, as the limit.
                canvas.drawText(numberOrEllipsis(getNumber(), totalWidth), x, adjustY, paint);
                break;

            case ALL_LETTER:
                paint.setColor(getTextColor());
                canvas.drawText(ellipsize(leftText, leftTextWidth), x, adjustY, paint);
                break;

            // The left block runs from the box's left edge, inset by the stroke width, to half a
            // stroke before the middle of the gap. The right block starts half a stroke after that
            // middle, so the background shows as a seam and a border around the two white blocks.
            case ONE_LETTER_ONE_NUMBER:
                leftDrawable.setBounds(bounds.left + deltaX + getStrokeWidth(), bounds.top + deltaY + getStrokeWidth(),
                        (int)(bounds.left + deltaX + getPaddingLeft() + leftTextWidth + getGap() / 2 - getStrokeWidth() / 2f), bounds.bottom - deltaY - getStrokeWidth());
                leftDrawable.getPaint().setColor(0xFFFFFFFF);
                leftDrawable.draw(canvas);

                paint.setColor(getBackgroundColor());
                // The left text is drawn whole and centred on its segment; only the right text
                // goes through ellipsize.
                canvas.drawText(leftText, bounds.left + deltaX + getPaddingLeft() + leftTextWidth / 2f, adjustY, paint);

                rightDrawable.setBounds((int)(bounds.left + deltaX + getPaddingLeft() + leftTextWidth + getGap() / 2 + getStrokeWidth() / 2f), bounds.top + deltaY + getStrokeWidth(),
                        bounds.right - deltaX - getStrokeWidth(), bounds.bottom - deltaY - getStrokeWidth());
                rightDrawable.getPaint().setColor(0xFFFFFFFF);
                rightDrawable.draw(canvas);
                paint.setColor(getBackgroundColor());
                // The right text is centred on its segment, measured back from the right padding.
                canvas.drawText(ellipsize(rightText, rightTextWidth), bounds.right - deltaX - getPaddingRight() - rightTextWidth / 2f, adjustY, paint);
                break;

            // No left block here: the left text sits on the background in the text colour, and the
            // right block, filled with the text colour, carries the right text in the background
            // colour.
            case ONE_NUMBER_ONE_LETTER:
                paint.setColor(getTextColor());
                canvas.drawText(leftText, bounds.left + deltaX + getPaddingLeft() + leftTextWidth / 2f, adjustY, paint);

                rightDrawable.setBounds((int)(bounds.left + deltaX + getPaddingLeft() + leftTextWidth + getGap() / 2), bounds.top + deltaY + getStrokeWidth(),
                        bounds.right - deltaX - getStrokeWidth(), bounds.bottom - deltaY - getStrokeWidth());
                rightDrawable.getPaint().setColor(getTextColor());
                rightDrawable.draw(canvas);

                paint.setColor(getBackgroundColor());
                canvas.drawText(ellipsize(rightText, rightTextWidth), bounds.right - deltaX - getPaddingRight() - rightTextWidth / 2f, adjustY, paint);
                break;
        }
        canvas.restoreToCount(saveCount);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    /**
     * Fills all eight background radii. The left shape is rounded only at top-left and
     * bottom-left, and the right shape only at top-right and bottom-right, so the segments meet
     * with square edges.
     */
    public void setCornerRadius(float cornerRadius) {
        config.cornerRadius = cornerRadius;
        backgroundRadii[7] = cornerRadius;
        backgroundRadii[6] = cornerRadius;
        backgroundRadii[5] = cornerRadius;
        backgroundRadii[4] = cornerRadius;
        backgroundRadii[3] = cornerRadius;
        backgroundRadii[2] = cornerRadius;
        backgroundRadii[1] = cornerRadius;
        backgroundRadii[0] = cornerRadius;

        leftRadii[7] = cornerRadius;
        leftRadii[6] = cornerRadius;
        leftRadii[1] = cornerRadius;
        leftRadii[0] = cornerRadius;
        leftRadii[5] = 0f;
        leftRadii[4] = 0f;
        leftRadii[3] = 0f;
        leftRadii[2] = 0f;

        rightRadii[7] = 0f;
        rightRadii[6] = 0f;
        rightRadii[1] = 0f;
        rightRadii[0] = 0f;
        rightRadii[5] = cornerRadius;
        rightRadii[4] = cornerRadius;
        rightRadii[3] = cornerRadius;
        rightRadii[2] = cornerRadius;
    }

    /**
     * Font metrics are cached for draw's baseline offset, so the Paint size must be set before
     * they are read; the layout is then recomputed with the new size.
     */
    public void setTextSize(float textSize) {
        config.textSize = textSize;
        paint.setTextSize(textSize);
        fontMetrics = paint.getFontMetrics();
        updateLayout();
    }
}
