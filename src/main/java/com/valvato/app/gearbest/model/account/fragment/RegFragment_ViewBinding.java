/*
 * Generated-style view binder for RegFragment that looks up each required view in the fragment's
 * root view and stores it in the fragment's fields. The registration button and the Google login
 * row each get a debounced click listener that forwards to the same fragment onClick method. The
 * binder keeps its own references to those two views so that unbind can detach their listeners
 * after the fragment fields are cleared. Each lookup fails with its quoted field description if
 * the layout lacks that id.
 */
package com.valvato.app.gearbest.model.account.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.login.widget.LoginButton;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.support.widget.GBButton;

public class RegFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks the bindings as already
   * released.
   */
  private RegFragment target;

  /**
   * Kept apart from the fragment field so unbind can still reach the view after nulling
   * target.gbButton.
   */
  private View regButtonView;
  private View googleLoginView;

  @UiThread
  public RegFragment_ViewBinding(final RegFragment target, View source) {
    this.target = target;

    View view;
    target.cb_agree = Utils.findRequiredViewAsType(source, R.id.cb_agree, "field 'cb_agree'", CheckBox.class);
    target.cb_receive_msg = Utils.findRequiredViewAsType(source, R.id.cb_receive_msg, "field 'cb_receive_msg'", CheckBox.class);
    target.tv_agree = Utils.findRequiredViewAsType(source, R.id.tv_agree, "field 'tv_agree'", TextView.class);
    target.cb_privacy_policy = Utils.findRequiredViewAsType(source, R.id.cb_privacy_policy, "field 'cb_privacy_policy'", CheckBox.class);
    target.tv_privacy_policy = Utils.findRequiredViewAsType(source, R.id.tv_privacy_policy, "field 'tv_privacy_policy'", TextView.class);
    target.rl_privacy_policy = Utils.findRequiredViewAsType(source, R.id.rl_privacy_policy, "field 'rl_privacy_policy'", RelativeLayout.class);
    target.rl_receive_msg = Utils.findRequiredViewAsType(source, R.id.rl_receive_msg, "field 'rl_receive_msg'", RelativeLayout.class);
    target.flRegisterContainer = Utils.findRequiredViewAsType(source, R.id.fl_register_container, "field 'flRegisterContainer'", FrameLayout.class);
    // Looked up as a plain View first because the same view gets both the typed field and the
    // click listener; the description names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.btn_reg, "field 'gbButton' and method 'onClick'");
    target.gbButton = Utils.castView(view, R.id.btn_reg, "field 'gbButton'", GBButton.class);
    regButtonView = view;
    // DebouncingOnClickListener drops rapid repeat taps, so one quick double tap sends a single
    // onClick to the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.fb_login_button = Utils.findRequiredViewAsType(source, R.id.fb_login_button, "field 'fb_login_button'", LoginButton.class);
    // Same two-step pattern as the registration button: one lookup serves both the RelativeLayout
    // field and the listener.
    view = Utils.findRequiredView(source, R.id.btn_google_login, "field 'btn_google_login' and method 'onClick'");
    target.btn_google_login = Utils.castView(view, R.id.btn_google_login, "field 'btn_google_login'", RelativeLayout.class);
    googleLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Bound only as a field; this binder attaches no click listener to the Instagram row.
    target.btnInstagram = Utils.findRequiredViewAsType(source, R.id.btn_instagram_login, "field 'btnInstagram'", RelativeLayout.class);
    // Stored as an untyped View, so no cast is done for this id.
    target.btn_fb_login = Utils.findRequiredView(source, R.id.btn_fb_login, "field 'btn_fb_login'");
    target.llThirdContainer = Utils.findRequiredViewAsType(source, R.id.ll_third_container, "field 'llThirdContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegFragment target = this.target;
    // A second unbind call throws rather than silently clearing fields of a fragment that may have
    // been bound again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cb_agree = null;
    target.cb_receive_msg = null;
    target.tv_agree = null;
    target.cb_privacy_policy = null;
    target.tv_privacy_policy = null;
    target.rl_privacy_policy = null;
    target.rl_receive_msg = null;
    target.flRegisterContainer = null;
    target.gbButton = null;
    target.fb_login_button = null;
    target.btn_google_login = null;
    target.btnInstagram = null;
    target.btn_fb_login = null;
    target.llThirdContainer = null;

    // Listeners are removed only from the two views that received one here.
    regButtonView.setOnClickListener(null);
    regButtonView = null;
    googleLoginView.setOnClickListener(null);
    googleLoginView = null;
  }
}
