package com.valvato.app.gearbest.support.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;

/**
 * Image button that is dimmed while disabled.
 */
public class GBImageButton extends AppCompatImageButton {

    public GBImageButton(Context context) {
        super(context);
    }

    public GBImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setAlpha(enabled ? 1f : 0.4f);
    }
}
