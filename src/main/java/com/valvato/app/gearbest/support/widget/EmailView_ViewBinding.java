/*
 * Looks up the email input by id in the source view and stores it in the target's field, throwing
 * if it is absent or not an EditText. Unbind clears the field and the held target, and it throws
 * if called a second time.
 */
package com.valvato.app.gearbest.support.widget;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;

public class EmailView_ViewBinding implements Unbinder {
    private EmailView target;

    @UiThread
    public EmailView_ViewBinding(EmailView target, View source) {
        this.target = target;

        target.edtEmail = Utils.findRequiredViewAsType(source, R.id.email_address_edittext, "field 'edtEmail'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EmailView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.edtEmail = null;
    }
}
