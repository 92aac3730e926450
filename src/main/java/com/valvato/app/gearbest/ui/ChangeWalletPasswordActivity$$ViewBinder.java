/*
 * Connects the password screen's layout to its activity fields. bind looks up each required view
 * by id, casts it to the field's type and stores it on the target. It also wires the confirm and
 * go-to-account views to the target's single onClick handler. unbind nulls those same fields, so
 * bind must run before any field is read.
 */
package com.valvato.app.gearbest.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvato.app.gearbest.R;

public class ChangeWalletPasswordActivity$$ViewBinder<T extends ChangeWalletPasswordActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Each pair of lines finds a view by id, then casts and
    // assigns it. The quoted string names the field in the error raised when the view is absent or
    // has the wrong type.
    View view;
    view = finder.findRequiredView(source, R.id.original_pwd, "field 'originalPwd'");
    target.originalPwd = finder.castView(view, R.id.original_pwd, "field 'originalPwd'");
    view = finder.findRequiredView(source, R.id.new_pwd, "field 'newPwd'");
    target.newPwd = finder.castView(view, R.id.new_pwd, "field 'newPwd'");
    view = finder.findRequiredView(source, R.id.confirm_pwd, "field 'confirmPwd'");
    target.confirmPwd = finder.castView(view, R.id.confirm_pwd, "field 'confirmPwd'");
    view = finder.findRequiredView(source, R.id.original_pwd_et, "field 'originalPwdEt'");
    target.originalPwdEt = finder.castView(view, R.id.original_pwd_et, "field 'originalPwdEt'");
    view = finder.findRequiredView(source, R.id.tv_set_up_password_tips, "field 'tvSetPwdTips'");
    target.tvSetPwdTips = finder.castView(view, R.id.tv_set_up_password_tips, "field 'tvSetPwdTips'");
    view = finder.findRequiredView(source, R.id.tv_changed_pwd_tips, "field 'tvChangePwdTips'");
    target.tvChangePwdTips = finder.castView(view, R.id.tv_changed_pwd_tips, "field 'tvChangePwdTips'");
    view = finder.findRequiredView(source, R.id.new_pwd_et, "field 'newPwdEt'");
    target.newPwdEt = finder.castView(view, R.id.new_pwd_et, "field 'newPwdEt'");
    view = finder.findRequiredView(source, R.id.confirm_pwd_et, "field 'confirmPwdEt'");
    target.confirmPwdEt = finder.castView(view, R.id.confirm_pwd_et, "field 'confirmPwdEt'");
    // The confirm view is both stored and given a click listener, so its description names both
    // uses and a missing view reports them together.
    view = finder.findRequiredView(source, R.id.confirm_edit_bt, "field 'configEditBt' and method 'onClick'");
    target.configEditBt = finder.castView(view, R.id.confirm_edit_bt, "field 'configEditBt'");
    // DebouncingOnClickListener filters rapid repeat clicks, so one tap reaches target.onClick
    // once; onClick tells the two buttons apart by view id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onClick(clicked);
        }
      });
    // The go_to_my_account view is stored as resendCode and routed to the same onClick, which
    // sends it down the resend-email path.
    view = finder.findRequiredView(source, R.id.go_to_my_account, "field 'resendCode' and method 'onClick'");
    target.resendCode = finder.castView(view, R.id.go_to_my_account, "field 'resendCode'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onClick(clicked);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_email_address_tips, "field 'tvEmailTips'");
    target.tvEmailTips = finder.castView(view, R.id.tv_email_address_tips, "field 'tvEmailTips'");
    view = finder.findRequiredView(source, R.id.ll_address_container, "field 'tipsContainer'");
    target.tipsContainer = finder.castView(view, R.id.ll_address_container, "field 'tipsContainer'");
    view = finder.findRequiredView(source, R.id.ll_change_tips_container, "field 'changedTipsContainer'");
    target.changedTipsContainer = finder.castView(view, R.id.ll_change_tips_container, "field 'changedTipsContainer'");
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the click listeners set in bind stay attached to the views.
    target.originalPwd = null;
    target.newPwd = null;
    target.confirmPwd = null;
    target.originalPwdEt = null;
    target.tvSetPwdTips = null;
    target.tvChangePwdTips = null;
    target.newPwdEt = null;
    target.confirmPwdEt = null;
    target.configEditBt = null;
    target.resendCode = null;
    target.tvEmailTips = null;
    target.tipsContainer = null;
    target.changedTipsContainer = null;
  }
}
