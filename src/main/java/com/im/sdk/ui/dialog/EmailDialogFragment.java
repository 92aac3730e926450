package com.im.sdk.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.util.Patterns;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.im.sdk.IMSdk;
import com.im.sdk.R;
import com.im.sdk.utils.ImUtils;

/**
 * Asks for the e-mail address the chat history is sent to; it starts with the visitor's own.
 */
public class EmailDialogFragment extends DialogFragment {

    public interface OnSendClickListener {
        void onSendClick(String email);
    }

    public OnSendClickListener listener;

    public void setOnSendClickListener(OnSendClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final EditText emailEdit = new EditText(requireContext());
        emailEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        emailEdit.setText(IMSdk.email);
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.im_title_send_email)
                .setView(emailEdit)
                .setNegativeButton(R.string.im_dialog_cancel, null)
                .setPositiveButton(R.string.im_text_send, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String email = emailEdit.getText().toString().trim();
                        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                            ImUtils.showToast(getContext(), R.string.im_tips_email_invalid);
                        } else if (listener != null) {
                            listener.onSendClick(email);
                        }
                    }
                })
                .create();
    }
}
