/*
 * Binds the five views that PasswordResetActivity marks with @BindView, storing each in its field,
 * and nulls them all again in unbind. The binding holds the activity only between those two calls.
 */
package com.valvato.app.gearbest.model.account.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;

public class PasswordResetActivity_ViewBinding implements Unbinder {
  private PasswordResetActivity target;

  @UiThread
  public PasswordResetActivity_ViewBinding(PasswordResetActivity target, View source) {
    this.target = target;

    target.tvAccountInfo = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'tvAccountInfo'", TextView.class);
    target.edtPWD = Utils.findRequiredViewAsType(source, R.id.et_phone_pwd, "field 'edtPWD'", EditText.class);
    target.cbShow = Utils.findRequiredViewAsType(source, R.id.cb_showPwd, "field 'cbShow'", CheckBox.class);
    target.btnSubmitCode = Utils.findRequiredViewAsType(source, R.id.btn_submit_code, "field 'btnSubmitCode'", Button.class);
    target.tvErrorTips = Utils.findRequiredViewAsType(source, R.id.tv_error_tips, "field 'tvErrorTips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PasswordResetActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a second unbind finds target null and throws instead of clearing twice.
    this.target = null;

    target.tvAccountInfo = null;
    target.edtPWD = null;
    target.cbShow = null;
    target.btnSubmitCode = null;
    target.tvErrorTips = null;
  }
}
