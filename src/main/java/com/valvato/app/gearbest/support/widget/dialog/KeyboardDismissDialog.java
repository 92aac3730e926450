/*
 * Dialog that hides the soft keyboard for its focused view before each dismissal, so the keyboard
 * does not stay open after the dialog closes.
 */
package com.valvato.app.gearbest.support.widget.dialog;

import android.app.Dialog;
import android.content.Context;

import androidx.annotation.NonNull;

import com.valvato.app.gearbest.util.GearbestUtil;

public class KeyboardDismissDialog extends Dialog {
    public KeyboardDismissDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void dismiss() {
        GearbestUtil.hideSoftKeyboard(getContext(),getCurrentFocus());
        super.dismiss();
    }
}
