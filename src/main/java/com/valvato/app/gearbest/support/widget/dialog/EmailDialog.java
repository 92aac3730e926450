package com.valvato.app.gearbest.support.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvato.app.gearbest.R;

/**
 * Asks for an email address to subscribe; a well-formed address goes to the OnResultListener and
 * closes the dialog.
 */
public class EmailDialog extends Dialog {
    protected final LinearLayout content;
    private final EditText emailInput;
    private final TextView errorText;
    private OnResultListener onResultListener;

    public EmailDialog(Context context, int themeResId) {
        super(context, themeResId);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(0xFFFFFFFF);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);
        TextView title = new TextView(context);
        title.setText(R.string.new_subscribers_only);
        content.addView(title);
        emailInput = new EditText(context);
        emailInput.setHint(R.string.enter_email);
        emailInput.setSingleLine();
        content.addView(emailInput);
        errorText = new TextView(context);
        errorText.setVisibility(View.GONE);
        content.addView(errorText);
        Button submit = new Button(context);
        submit.setText(R.string.submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        content.addView(submit);
        setContentView(content);
    }

    public void setEmail(String email) {
        emailInput.setText(email);
    }

    public void setOnResultListener(OnResultListener onResultListener) {
        this.onResultListener = onResultListener;
    }

    /** Whether the form may be sent besides the address itself. */
    protected boolean canSubmit() {
        return true;
    }

    private void submit() {
        String email = emailInput.getText().toString().trim();
        if (TextUtils.isEmpty(email)) {
            showError(R.string.email_can_not_be_empty);
        } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            showError(R.string.email_invalid);
        } else if (canSubmit()) {
            errorText.setVisibility(View.GONE);
            if (onResultListener != null) {
                onResultListener.onResult(email);
            }
            dismiss();
        }
    }

    protected void showError(int resId) {
        errorText.setText(resId);
        errorText.setVisibility(View.VISIBLE);
    }
}
