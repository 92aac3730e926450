package com.im.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Edit box whose start or end drawable reacts to taps (for example a help icon).
 */
public class HelpEditText extends AppCompatEditText {

    public HelpEditText(Context context) {
        super(context);
    }

    public HelpEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawableClickListener(CompoundDrawablesClickHelper.DrawableClickListener listener) {
        setOnTouchListener(new CompoundDrawablesClickHelper(this, listener));
    }
}
