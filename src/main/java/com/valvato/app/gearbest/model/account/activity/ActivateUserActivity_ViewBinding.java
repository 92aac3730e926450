/*
 * Connects ActivateUserActivity's four view fields to views found by id in source, and sends
 * clicks on the resend and change-email buttons to onViewClicked. unbind clears the fields and
 * removes both listeners, and it may be called once only.
 */
package com.valvato.app.gearbest.model.account.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;

public class ActivateUserActivity_ViewBinding implements Unbinder {
  private ActivateUserActivity target;

  /**
   * The button views are kept so that unbind can remove their click listeners.
   */
  private View viewResendEmail;

  private View viewChangeEmail;

  @UiThread
  public ActivateUserActivity_ViewBinding(final ActivateUserActivity target, View source) {
    this.target = target;

    View view;
    // findRequired* calls fail with an exception naming the field when the id is missing from
    // source.
    target.activationEmailTv = Utils.findRequiredViewAsType(source, R.id.activation_email_tv, "field 'activationEmailTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.resend_email_btn, "field 'resendEmailBtn' and method 'onViewClicked'");
    target.resendEmailBtn = Utils.castView(view, R.id.resend_email_btn, "field 'resendEmailBtn'", Button.class);
    viewResendEmail = view;
    // The debouncing listener ignores rapid repeat taps, so one tap cannot send two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.change_email_btn, "field 'changeEmailBtn' and method 'onViewClicked'");
    target.changeEmailBtn = Utils.castView(view, R.id.change_email_btn, "field 'changeEmailBtn'", Button.class);
    viewChangeEmail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.activationContentTv = Utils.findRequiredViewAsType(source, R.id.activation_content_tv, "field 'activationContentTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivateUserActivity target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeat call is detected even if the field clearing that
    // follows fails.
    this.target = null;

    target.activationEmailTv = null;
    target.resendEmailBtn = null;
    target.changeEmailBtn = null;
    target.activationContentTv = null;

    // Removing the listeners stops the views from keeping the activity reachable through the
    // target reference.
    viewResendEmail.setOnClickListener(null);
    viewResendEmail = null;
    viewChangeEmail.setOnClickListener(null);
    viewChangeEmail = null;
  }
}
