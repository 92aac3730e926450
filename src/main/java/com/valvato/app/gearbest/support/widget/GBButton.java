/*
 * An AppCompatButton that draws its own state-dependent background and text colours instead of
 * taking them from the theme. Constructors given attributes first read the button type, corner
 * flags and per-corner radii. initView then loads the colour set from resources and applies the
 * orange style for type 1, or the white style for any other type. Both styles build three
 * GradientDrawables through createBackground, which holds the shared corner and stroke rules, and
 * place them in a StateListDrawable.
 */
package com.valvato.app.gearbest.support.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.util.LogUtils;

public class GBButton extends AppCompatButton {
    /**
     * Set before readAttributes and initView run, because every helper reads resources through it.
     */
    private Context context;
    //圆角大小
    private int cornerRadius = 8;

    //是否启用圆角
    private boolean allowRoundCorners = true;
    //是否显示边框
    private boolean showStroke = true;
    //边框宽度
    private int strokeWidth;
    //边框颜色
    private int strokeColor;

    //按钮类型 1:橙色 其他:白色
    private int buttonType = 1;

    /**
     * Background colours per state, filled in initView; each apply method needs them loaded first.
     */
    private int orangePressedColor;
    private int orangeNormalColor;
    private int orangeDisabledColor;

    private int whitePressedColor;
    private int whiteNormalColor;
    private int whiteDisabledColor;

    /**
     * Per-corner radii in pixels from the layout attributes; they stay 0 when no attributes are
     * given.
     */
    private float topLeftRadius;
    private float topRightRadius;
    private float bottomRightRadius;
    private float bottomLeftRadius;

    /**
     * Skips readAttributes, so the button keeps the field defaults: type 1 (orange), rounded
     * corners and no per-corner radii.
     */
    public GBButton(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public GBButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        readAttributes(attrs);
        initView();
    }

    public GBButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        readAttributes(attrs);
        initView();
    }


    /**
     * ColorStateList uses the first matching entry, so the disabled spec must come before the
     * empty one, which matches every state.
     */
    public ColorStateList createTextColors() {
        int[][] states = new int[][]{
                new int[]{-android.R.attr.state_enabled},
                new int[]{}
        };
        int[] colors = new int[]{
                0xFFBABABA, Color.BLACK
        };
        ColorStateList colorList = new ColorStateList(states, colors);
        return colorList;
    }

    /**
     * 生成背景
     */
    public GradientDrawable createBackground(int backgroundColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(backgroundColor);
        // setCornerRadii takes an x and a y radius for each corner, clockwise from top-left.
        float[] radius = new float[8];
        radius[0] = radius[1] = topLeftRadius;
        radius[2] = radius[3] = topRightRadius;
        radius[4] = radius[5] = bottomRightRadius;
        radius[6] = radius[7] = bottomLeftRadius;

        drawable.setCornerRadii(radius);

        // When all four radii are zero, the uniform cornerRadius replaces the array. Example: with
        // no radius attributes set, every corner gets dimen_4 in pixels, or a square corner when
        // allowRoundCorners is false.
        if ((topLeftRadius + topRightRadius + bottomRightRadius + bottomLeftRadius) == 0) {
            drawable.setCornerRadius(cornerRadius);//圆角
        }

        // The disabled border colour applies to this drawable only.
        int borderColor = strokeColor;
        // The border colour is chosen by comparing colour values, not by state, so the white
        // disabled background gets btn_border_disable instead of strokeColor.
        if (backgroundColor == whiteDisabledColor) {
            borderColor = ContextCompat.getColor(context, R.color.btn_border_disable);
        }

        // Only types 2 and 4 get a border, and only while showStroke is true.
        if (buttonType == 2 || buttonType == 4) {
            if (showStroke) {
                drawable.setStroke(strokeWidth, borderColor); //边框
            }
        }

        return drawable;
    }

    public void applyOrangeStyle() {
        GradientDrawable drawablePress = createBackground(orangePressedColor);
        GradientDrawable drawableNormal = createBackground(orangeNormalColor);
        GradientDrawable drawableDisable = createBackground(orangeDisabledColor);
        // StateListDrawable takes the first entry that matches, so pressed, focused and selected
        // win over disabled, and the empty catch-all must come last.
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, drawablePress);
        stateListDrawable.addState(new int[]{android.R.attr.state_focused}, drawablePress);
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, drawablePress);
        stateListDrawable.addState(new int[]{-android.R.attr.state_enabled}, drawableDisable);
        stateListDrawable.addState(new int[]{}, drawableNormal);
        //颜色
        ColorStateList colorList = createTextColors();
        //设置
        setBackgroundDrawable(stateListDrawable);
        setTextColor(colorList);
    }

    public void applyWhiteStyle() {
        GradientDrawable drawablePress = createBackground(whitePressedColor);
        GradientDrawable drawableNormal = createBackground(whiteNormalColor);
        GradientDrawable drawableDisable = createBackground(whiteDisabledColor);
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, drawablePress);
        stateListDrawable.addState(new int[]{android.R.attr.state_focused}, drawablePress);
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, drawablePress);
        stateListDrawable.addState(new int[]{-android.R.attr.state_enabled}, drawableDisable);
        stateListDrawable.addState(new int[]{}, drawableNormal);
        //设置
        setBackgroundDrawable(stateListDrawable);
        //颜色
        if (buttonType == 4) {
            // Type 4 uses one fixed text colour in every state, including disabled.
            setTextColor(Color.parseColor("#F30240"));
        } else {
            ColorStateList colorList = createTextColors();
            setTextColor(colorList);
        }
    }

    /**
     * Reads by index into the GBButton styleable array, so each number must match that attribute's
     * position there. The defaults are corners and stroke on, type 1 and radii 0. The stroke
     * colour is fixed here from the type, so a later setButtonType does not change it.
     */
    public void readAttributes(AttributeSet attrs) {
        {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GBButton);
            if (null != a) {
                allowRoundCorners = a.getBoolean(3, true);
                showStroke = a.getBoolean(4, true);
                buttonType = a.getInt(2, 1);
                topLeftRadius = a.getDimension(5, 0f);
                topRightRadius = a.getDimension(6, 0f);
                bottomRightRadius = a.getDimension(0, 0f);
                bottomLeftRadius = a.getDimension(1, 0f);

                if (buttonType == 4) {
                    strokeColor = this.getResources().getColor(R.color.red_11);
                } else {
                    strokeColor = Color.BLACK;//边框颜色
                }
                a.recycle();//切记释放资源
            }
        }

    }

    /**
     * Must run after readAttributes, because it reads allowRoundCorners and buttonType. It also
     * replaces cornerRadius's field default.
     */
    public void initView() {

        orangeNormalColor = ContextCompat.getColor(context, R.color.btn_bg_orange_normal);
        orangePressedColor = ContextCompat.getColor(context, R.color.btn_bg_orange_press);
        orangeDisabledColor = ContextCompat.getColor(context, R.color.btn_bg_orange_disable);

        whiteNormalColor = ContextCompat.getColor(context, R.color.btn_bg_white_normal);
        whitePressedColor = ContextCompat.getColor(context, R.color.btn_bg_white_press);
        whiteDisabledColor = ContextCompat.getColor(context, R.color.btn_bg_white_disable);

        // getDimensionPixelSize rounds, while getDimensionPixelOffset truncates.
        cornerRadius = context.getResources().getDimensionPixelSize(R.dimen.dimen_4);
        strokeWidth = context.getResources().getDimensionPixelOffset(R.dimen.dimen_1);

        LogUtils.logDebug("cornerRadius:" + cornerRadius);

        if (!allowRoundCorners) {
            cornerRadius = 0;
        }

        //不使用全大写
        setAllCaps(false);
        // Removes the elevation animation that material buttons run on press, which is available
        // from Lollipop on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setStateListAnimator(null);
        }

        if (buttonType == 1) {
            applyOrangeStyle();
        } else {
            applyWhiteStyle();
        }
    }

    /**
     * A single catch-all entry keeps the disabled look in every state, and setEnabled does not
     * undo it; applyOrangeStyle or applyWhiteStyle restores the normal drawables. Both types end
     * with the same text colour.
     */
    public void applyDisabledStyle() {
        int disableColor;
        GradientDrawable drawableDisable;
        if (buttonType == 1) {
            drawableDisable = createBackground(orangeDisabledColor);
            disableColor = 0xFFBABABA;
        } else {
            drawableDisable = createBackground(whiteDisabledColor);
            disableColor = 0xFFBABABA;
        }
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{}, drawableDisable);
        setBackgroundDrawable(stateListDrawable);
        setTextColor(disableColor);
    }

    /**
     * Stores the type only; nothing is redrawn until initView or an apply method runs again.
     */
    public void setButtonType(int type) {
        buttonType = type;
    }
}
