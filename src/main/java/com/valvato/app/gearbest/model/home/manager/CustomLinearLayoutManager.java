/*
 * LinearLayoutManager whose vertical scrolling can be switched off by a flag. The constructors
 * pass through to the base class and fill in defaults for any orientation or reverse setting they
 * omit.
 */
package com.valvato.app.gearbest.model.home.manager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;

public class CustomLinearLayoutManager extends LinearLayoutManager {

    /**
     * Starts true, so by default the manager scrolls like its base class.
     */
    private boolean scrollEnabled = true;

    public CustomLinearLayoutManager(Context context) {
        super(context);
    }

    public CustomLinearLayoutManager(Context context, boolean reverseLayout) {
        // Orientation is always vertical in this form.
        super(context, VERTICAL, reverseLayout);
    }

    public CustomLinearLayoutManager(Context context, int orientation) {
        // Layout is never reversed in this form.
        super(context, orientation, false);
    }

    public CustomLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public boolean canScrollVertically() {
        // Both conditions must hold, so a horizontal manager never scrolls vertically, even when
        // the flag is true.
        return scrollEnabled && super.canScrollVertically();
    }

    public CustomLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
