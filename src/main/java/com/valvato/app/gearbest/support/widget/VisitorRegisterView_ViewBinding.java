/*
 * Connects `VisitorRegisterView`'s annotated fields and click handler to the inflated views. The
 * constructor looks up each view by id in `source` and assigns it to the target, throwing if an id
 * is missing or has the wrong type. The agreement box, agreement text and save button each get a
 * debouncing listener that forwards to `onViewClicked`. Those three views are kept so `unbind` can
 * detach the listeners after clearing the target's fields.
 */
package com.valvato.app.gearbest.support.widget;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;

public class VisitorRegisterView_ViewBinding implements Unbinder {
  private VisitorRegisterView target;

  /**
   * Kept only so `unbind` can remove this view's click listener.
   */
  private View cbAgreeView;

  private View tvAgreeView;

  private View visitorSaveBtnView;

  @UiThread
  public VisitorRegisterView_ViewBinding(final VisitorRegisterView target, View source) {
    this.target = target;

    View view;
    target.visitor_fission_tips_tv = Utils.findRequiredViewAsType(source, R.id.visitor_fission_tips_tv, "field 'visitor_fission_tips_tv'", TextView.class);
    target.visitorTitleTv = Utils.findRequiredViewAsType(source, R.id.visitor_title_tv, "field 'visitorTitleTv'", TextView.class);
    target.emailTipsTv = Utils.findRequiredViewAsType(source, R.id.visitor_email_tips_tv, "field 'emailTipsTv'", TextView.class);
    target.emailInputView = Utils.findRequiredViewAsType(source, R.id.email_input_view, "field 'emailInputView'", ClearEditTextView.class);
    target.passwordInputView = Utils.findRequiredViewAsType(source, R.id.password_input_view, "field 'passwordInputView'", ClearEditTextView.class);
    target.confirmPasswordInputView = Utils.findRequiredViewAsType(source, R.id.confirm_password_input_view, "field 'confirmPasswordInputView'", ClearEditTextView.class);
    // Found once and then cast, so the same view becomes both the field and the listener host. The
    // error text names both the field and the method.
    view = Utils.findRequiredView(source, R.id.cb_agree, "field 'cbAgree' and method 'onViewClicked'");
    target.cbAgree = Utils.castView(view, R.id.cb_agree, "field 'cbAgree'", CheckBox.class);
    cbAgreeView = view;
    // `DebouncingOnClickListener` drops rapid repeat clicks, so a double tap cannot send two save
    // requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_agree, "field 'tvAgree' and method 'onViewClicked'");
    target.tvAgree = Utils.castView(view, R.id.tv_agree, "field 'tvAgree'", TextView.class);
    tvAgreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.relativeLayout, "field 'relativeLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.visitor_save_btn, "field 'visitorSaveBtn' and method 'onViewClicked'");
    target.visitorSaveBtn = Utils.castView(view, R.id.visitor_save_btn, "field 'visitorSaveBtn'", Button.class);
    visitorSaveBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.visitorTipsTv = Utils.findRequiredViewAsType(source, R.id.visitor_tips_tv, "field 'visitorTipsTv'", TextView.class);
    target.cbPrivacyPolicy = Utils.findRequiredViewAsType(source, R.id.cb_privacy_policy, "field 'cbPrivacyPolicy'", CheckBox.class);
    target.tvPrivacyPolicy = Utils.findRequiredViewAsType(source, R.id.tv_privacy_policy, "field 'tvPrivacyPolicy'", TextView.class);
    target.rlPrivacyPolicy = Utils.findRequiredViewAsType(source, R.id.rl_privacy_policy, "field 'rlPrivacyPolicy'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VisitorRegisterView target = this.target;
    // Nulling `target` before the fields are cleared makes a second `unbind` throw instead of
    // failing part-way.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.visitor_fission_tips_tv = null;
    target.visitorTitleTv = null;
    target.emailTipsTv = null;
    target.emailInputView = null;
    target.passwordInputView = null;
    target.confirmPasswordInputView = null;
    target.cbAgree = null;
    target.tvAgree = null;
    target.relativeLayout = null;
    target.visitorSaveBtn = null;
    target.visitorTipsTv = null;
    target.cbPrivacyPolicy = null;
    target.tvPrivacyPolicy = null;
    target.rlPrivacyPolicy = null;

    // Removing the listeners stops the views from calling back into a view whose fields are now
    // null.
    cbAgreeView.setOnClickListener(null);
    cbAgreeView = null;
    tvAgreeView.setOnClickListener(null);
    tvAgreeView = null;
    visitorSaveBtnView.setOnClickListener(null);
    visitorSaveBtnView = null;
  }
}
