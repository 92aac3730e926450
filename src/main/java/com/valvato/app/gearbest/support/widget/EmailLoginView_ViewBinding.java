/*
 * Copies five child views out of a source view into the matching fields of an EmailLoginView, and
 * empties those fields again on unbind. Each lookup is by id and expected class, and Butterknife
 * throws if a view is missing or has another type, naming the field in its message. Unbind drops
 * its own reference to the target before clearing, so one object serves one bind and one unbind.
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

public class EmailLoginView_ViewBinding implements Unbinder {
    private EmailLoginView target;

    @UiThread
    public EmailLoginView_ViewBinding(EmailLoginView target, View source) {
        this.target = target;

        target.et_login_username = Utils.findRequiredViewAsType(source, R.id.et_login_username, "field 'et_login_username'", ClearEditTextView.class);
        target.et_reg_password = Utils.findRequiredViewAsType(source, R.id.et_reg_password, "field 'et_reg_password'", EditText.class);
        target.cb_showPwd = Utils.findRequiredViewAsType(source, R.id.cb_showPwd, "field 'cb_showPwd'", CheckBox.class);
        target.tv_pwd_line = Utils.findRequiredViewAsType(source, R.id.tv_pwd_line, "field 'tv_pwd_line'", TextView.class);
        target.tv_pwd_error = Utils.findRequiredViewAsType(source, R.id.tv_pwd_error, "field 'tv_pwd_error'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EmailLoginView target = this.target;
        // A null target means unbind already ran, so a second call fails at once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.et_login_username = null;
        target.et_reg_password = null;
        target.cb_showPwd = null;
        target.tv_pwd_line = null;
        target.tv_pwd_error = null;
    }
}
