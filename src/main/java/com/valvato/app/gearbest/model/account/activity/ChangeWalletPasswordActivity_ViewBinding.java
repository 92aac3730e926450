/*
 * Binds the wallet-password screen's views into fields of a ChangeWalletPasswordActivity and
 * routes clicks on its two buttons to the activity's onClick. The constructor looks up each view
 * in the given source by id and casts it, and Utils fails if a view is missing or has the wrong
 * type. Later, unbind nulls every field and detaches both listeners, and it may run only once per
 * binding.
 */
package com.valvato.app.gearbest.model.account.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.support.widget.ClearEditTextView;

public class ChangeWalletPasswordActivity_ViewBinding implements Unbinder {
  /**
   * Held so unbind can clear the activity's fields; unbind sets it to null, which is how a second
   * unbind is detected.
   */
  private ChangeWalletPasswordActivity target;

  /**
   * The confirm button's view, kept so unbind can remove its click listener.
   */
  private View viewConfirmEditBt;

  /**
   * The go_to_my_account view, which is bound to the field resendCode, kept so unbind can remove
   * its click listener.
   */
  private View viewGoToMyAccount;

  @UiThread
  public ChangeWalletPasswordActivity_ViewBinding(final ChangeWalletPasswordActivity target,
      View source) {
    this.target = target;

    View view;
    target.originalPwd = Utils.findRequiredViewAsType(source, R.id.original_pwd, "field 'originalPwd'", TextView.class);
    target.newPwd = Utils.findRequiredViewAsType(source, R.id.new_pwd, "field 'newPwd'", TextView.class);
    target.confirmPwd = Utils.findRequiredViewAsType(source, R.id.confirm_pwd, "field 'confirmPwd'", TextView.class);
    target.tvSetPwdTips = Utils.findRequiredViewAsType(source, R.id.tv_set_up_password_tips, "field 'tvSetPwdTips'", TextView.class);
    target.tvChangePwdTips = Utils.findRequiredViewAsType(source, R.id.tv_changed_pwd_tips, "field 'tvChangePwdTips'", TextView.class);
    target.originalPwdEt = Utils.findRequiredViewAsType(source, R.id.original_pwd_et, "field 'originalPwdEt'", ClearEditTextView.class);
    target.newPwdEt = Utils.findRequiredViewAsType(source, R.id.new_pwd_et, "field 'newPwdEt'", ClearEditTextView.class);
    target.confirmPwdEt = Utils.findRequiredViewAsType(source, R.id.confirm_pwd_et, "field 'confirmPwdEt'", ClearEditTextView.class);
    target.confirmCode = Utils.findRequiredViewAsType(source, R.id.confirm_pwd_code, "field 'confirmCode'", ClearEditTextView.class);
    // Found as a plain View first because the same object serves both the cast field and the click
    // listener; the description string is what Utils reports if the id is absent.
    view = Utils.findRequiredView(source, R.id.confirm_edit_bt, "field 'configEditBt' and method 'onClick'");
    target.configEditBt = Utils.castView(view, R.id.confirm_edit_bt, "field 'configEditBt'", Button.class);
    viewConfirmEditBt = view;
    // DebouncingOnClickListener drops rapid repeat taps; both buttons forward to the same
    // target.onClick, which must tell them apart by the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.go_to_my_account, "field 'resendCode' and method 'onClick'");
    target.resendCode = Utils.castView(view, R.id.go_to_my_account, "field 'resendCode'", Button.class);
    viewGoToMyAccount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvEmailTips = Utils.findRequiredViewAsType(source, R.id.tv_email_address_tips, "field 'tvEmailTips'", TextView.class);
    target.tipsContainer = Utils.findRequiredViewAsType(source, R.id.ll_address_container, "field 'tipsContainer'", LinearLayout.class);
    target.changedTipsContainer = Utils.findRequiredViewAsType(source, R.id.ll_change_tips_container, "field 'changedTipsContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeWalletPasswordActivity target = this.target;
    // A second call finds target already null and throws rather than touching stale views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.originalPwd = null;
    target.newPwd = null;
    target.confirmPwd = null;
    target.tvSetPwdTips = null;
    target.tvChangePwdTips = null;
    target.originalPwdEt = null;
    target.newPwdEt = null;
    target.confirmPwdEt = null;
    target.confirmCode = null;
    target.configEditBt = null;
    target.resendCode = null;
    target.tvEmailTips = null;
    target.tipsContainer = null;
    target.changedTipsContainer = null;

    // Removing the listeners means the anonymous classes, which capture the activity, are no
    // longer reachable from these views.
    viewConfirmEditBt.setOnClickListener(null);
    viewConfirmEditBt = null;
    viewGoToMyAccount.setOnClickListener(null);
    viewGoToMyAccount = null;
  }
}
