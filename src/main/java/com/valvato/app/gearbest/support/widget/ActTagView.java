/*
 * Draws a one-line, centre-aligned, end-ellipsised text tag on a rounded background with a 1dp
 * border. Colours come either as ints or as hex strings with an optional leading "#"; missing or
 * unparseable strings fall back to resource defaults. Each constructor calls initView, which
 * applies the defaults. The reset, resetStyle and applyDefaultColors methods all reapply the
 * defaults.
 */
package com.valvato.app.gearbest.support.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.util.DisplayUtils;

public class ActTagView extends AppCompatTextView {
    public ActTagView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        setGravity(Gravity.CENTER);
        setMaxLines(1);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.END);
        applyDefaultColors();
    }

    public void applyDefaultColors() {
        setTagColorStrings(null, null, null);
    }

    public void reset() {
        applyDefaultColors();
    }

    public void resetStyle() {
        applyDefaultColors();
    }

    public void setColors(String bgColor, String bdColor, String tvColor) {
        setTagColorStrings(bgColor, bdColor, tvColor);
    }

    /**
     * Builds a new GradientDrawable on each call, with its corner radius taken from dimen_2 and a
     * 1dp stroke.
     */
    public void setTagColors(@ColorInt int bgColor, @ColorInt int bdColor, @ColorInt int tvColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(bgColor);
        float radius = getResources().getDimension(R.dimen.dimen_2);
        drawable.setCornerRadius(radius);
        int strokeWidth = DisplayUtils.dp2px(getContext(), 1.0F);
        drawable.setStroke(strokeWidth, bdColor);
        setBackgroundDrawable(drawable);
        setTextColor(tvColor);
    }

    /**
     * Each string is optional; "#" is prepended when missing, so "fe2e54" parses as "#fe2e54". A
     * null, empty or unparseable value keeps its resource default.
     */
    public void setTagColorStrings(String bgColor, String bdColor, String tvColor) {
        int defaultBg = getResources().getColor(R.color.red_ffedf1);
        int defaultBd = defaultBg;
        int defaultTv = getResources().getColor(R.color.red_fe2e54);
        try {
            if (!TextUtils.isEmpty(tvColor)) {
                defaultTv = Color.parseColor(tvColor.startsWith("#") ? tvColor : "#" + tvColor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (!TextUtils.isEmpty(bgColor)) {
                defaultBg = Color.parseColor(bgColor.startsWith("#") ? bgColor : "#" + bgColor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The border defaults to the resolved background, so a background of "00ff00" with no
        // border colour gives a matching border.
        defaultBd = defaultBg;
        try {
            if (!TextUtils.isEmpty(bdColor)) {
                defaultBd = Color.parseColor(bdColor.startsWith("#") ? bdColor : "#" + bdColor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        setTagColors(defaultBg, defaultBd, defaultTv);
    }

    public ActTagView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ActTagView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }
}
