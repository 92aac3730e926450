package com.valvato.app.gearbest.support.widget.dialog;

import android.content.Context;
import android.widget.CheckBox;

import com.valvato.app.gearbest.R;

/**
 * The subscription dialog for EU countries: the address is only sent once the user has ticked the
 * consent box.
 */
public class EmailDialogEU extends EmailDialog {
    private final CheckBox consent;

    public EmailDialogEU(Context context, int themeResId) {
        super(context, themeResId);
        consent = new CheckBox(context);
        consent.setText(R.string.email_subscribe_consent);
        content.addView(consent, content.getChildCount() - 1);
    }

    @Override
    protected boolean canSubmit() {
        if (!consent.isChecked()) {
            showError(R.string.email_subscribe_consent_required);
            return false;
        }
        return true;
    }
}
