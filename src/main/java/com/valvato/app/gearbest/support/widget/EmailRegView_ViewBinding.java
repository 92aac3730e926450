/*
 * Fills an EmailRegView's five public view fields from a source view, and clears them on unbind.
 * Each lookup is by id and expected class, and it throws if the view is absent or of another type.
 * Unbind drops the held target first, so a repeat call throws rather than clearing twice.
 */
package com.valvato.app.gearbest.support.widget;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;

public class EmailRegView_ViewBinding implements Unbinder {
    private EmailRegView target;

    @UiThread
    public EmailRegView_ViewBinding(EmailRegView target, View source) {
        this.target = target;

        target.et_reg_username = Utils.findRequiredViewAsType(source, R.id.et_reg_username, "field 'et_reg_username'", ClearEditTextView.class);
        target.et_reg_password = Utils.findRequiredViewAsType(source, R.id.et_reg_password, "field 'et_reg_password'", EditText.class);
        // From here on the field names differ from the ids. The id chooses the view, while the
        // quoted field name only feeds the error message.
        target.cbShowPwd = Utils.findRequiredViewAsType(source, R.id.cb_showPwd, "field 'cbShowPwd'", CheckBox.class);
        target.tvPWDLine = Utils.findRequiredViewAsType(source, R.id.tv_pwd_line, "field 'tvPWDLine'", TextView.class);
        target.tvPWDError = Utils.findRequiredViewAsType(source, R.id.tv_pwd_error, "field 'tvPWDError'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EmailRegView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.et_reg_username = null;
        target.et_reg_password = null;
        target.cbShowPwd = null;
        target.tvPWDLine = null;
        target.tvPWDError = null;
    }
}
