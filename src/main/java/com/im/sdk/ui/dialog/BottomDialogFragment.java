package com.im.sdk.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Dialog sliding up from the bottom of the chat screen; onDismissEvent runs whenever it goes
 * away, however it was closed.
 */
public class BottomDialogFragment extends BottomSheetDialogFragment {
    public Context context;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        onDismissEvent();
    }

    public void onDismissEvent() {
    }
}
