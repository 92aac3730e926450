/*
 * An edit text that moves the cursor to the end of its text whenever the selection changes, and
 * that reports suggestions as disabled.
 */
package com.valvato.app.gearbest.support.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class BlockedSelectionEditText extends AppCompatEditText {
    public BlockedSelectionEditText(Context context) {
        super(context);
    }

    public BlockedSelectionEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BlockedSelectionEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {

        // Any tap or drag collapses the selection to the end of the text, so no range can be
        // selected and the cursor cannot be placed mid-text.
        setSelection(length());
    }

    @Override
    public boolean isSuggestionsEnabled() {
        return false;
    }
}
