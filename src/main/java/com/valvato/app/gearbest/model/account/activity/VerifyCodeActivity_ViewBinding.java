/*
 * Fills the activity's nine view fields from a root view and clears them again. The constructor
 * looks up each id with findRequiredViewAsType, which fails with the quoted field name in its
 * message when a view is missing or has another type. unbind nulls the same fields and the stored
 * target.
 */
package com.valvato.app.gearbest.model.account.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.support.widget.CountTimeTextView;
import com.valvato.app.gearbest.support.widget.GBButton;

public class VerifyCodeActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; this is how a second unbind call is detected.
   */
  private VerifyCodeActivity target;

  @UiThread
  public VerifyCodeActivity_ViewBinding(VerifyCodeActivity target, View source) {
    this.target = target;

    target.tvAccountInfo = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'tvAccountInfo'", TextView.class);
    target.rlPhoneContainer = Utils.findRequiredViewAsType(source, R.id.rl_phone_code_container, "field 'rlPhoneContainer'", RelativeLayout.class);
    target.edtPhoneCode = Utils.findRequiredViewAsType(source, R.id.et_phone_code, "field 'edtPhoneCode'", EditText.class);
    target.tvResend = Utils.findRequiredViewAsType(source, R.id.tv_resend, "field 'tvResend'", CountTimeTextView.class);
    target.btnSubmitCode = Utils.findRequiredViewAsType(source, R.id.btn_submit_code, "field 'btnSubmitCode'", GBButton.class);
    target.tvErrorTips = Utils.findRequiredViewAsType(source, R.id.tv_error_tips, "field 'tvErrorTips'", TextView.class);
    target.tvCheckJunk = Utils.findRequiredViewAsType(source, R.id.tv_check_junk, "field 'tvCheckJunk'", TextView.class);
    target.emailResendContainer = Utils.findRequiredViewAsType(source, R.id.email_resend_container, "field 'emailResendContainer'", RelativeLayout.class);
    target.btnEmailResend = Utils.findRequiredViewAsType(source, R.id.btn_email_resend, "field 'btnEmailResend'", CountTimeTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VerifyCodeActivity target = this.target;
    // A repeated unbind throws instead of silently nulling fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so the binding no longer holds the activity.
    this.target = null;

    target.tvAccountInfo = null;
    target.rlPhoneContainer = null;
    target.edtPhoneCode = null;
    target.tvResend = null;
    target.btnSubmitCode = null;
    target.tvErrorTips = null;
    target.tvCheckJunk = null;
    target.emailResendContainer = null;
    target.btnEmailResend = null;
  }
}
