/*
 * Wires the login fragment's views from an inflated layout into its fields and routes taps on
 * seven of them to the fragment's single onClick method, which has to tell them apart by the view
 * it receives. Every lookup is required, so the constructor can only run once the layout exists; a
 * missing id fails with the quoted field text. Each clickable view is also kept in a private field
 * so unbind can detach its listener later. unbind clears the fragment's fields and those
 * references, and may be called only once.
 */
package com.valvato.app.gearbest.model.account.fragment;

import android.view.View;
import android.widget.Button;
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

public class LoginFragment_ViewBinding implements Unbinder {
  /**
   * Fragment receiving the bindings; unbind sets it to null, and that null is how a repeated
   * unbind is detected.
   */
  private LoginFragment target;

  /**
   * These seven view references are held only so unbind can remove their click listeners; the
   * fragment's own fields for the same views are cleared separately.
   */
  private View viewGoogleLogin;

  private View viewInstagramLogin;

  private View viewContinuePurchase;

  private View viewContinuePurchaseMsg;

  private View viewChangeLoginType;

  private View viewForgetPwd;

  private View viewLogin;

  @UiThread
  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    View view;
    // The Facebook login button gets a field but no click listener from this class.
    target.fb_login_button = Utils.findRequiredViewAsType(source, R.id.fb_login_button, "field 'fb_login_button'", LoginButton.class);
    // One lookup serves both the typed field and the listener, so the field and the click handler
    // always refer to the same view.
    view = Utils.findRequiredView(source, R.id.btn_google_login, "field 'btn_google_login' and method 'onClick'");
    target.btn_google_login = Utils.castView(view, R.id.btn_google_login, "field 'btn_google_login'", RelativeLayout.class);
    viewGoogleLogin = view;
    // Each listener forwards to target.onClick, and the debouncing base class keeps rapid repeat
    // taps from all being delivered.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_instagram_login, "field 'btnInstagram' and method 'onClick'");
    target.btnInstagram = Utils.castView(view, R.id.btn_instagram_login, "field 'btnInstagram'", RelativeLayout.class);
    viewInstagramLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Bound as a plain View with no listener, so taps on it are never routed to onClick by this
    // class.
    target.btn_fb_login = Utils.findRequiredView(source, R.id.btn_fb_login, "field 'btn_fb_login'");
    view = Utils.findRequiredView(source, R.id.btn_continue_purchase, "field 'continuePurchaseBtn' and method 'onClick'");
    target.continuePurchaseBtn = Utils.castView(view, R.id.btn_continue_purchase, "field 'continuePurchaseBtn'", Button.class);
    viewContinuePurchase = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_continue_purchase_msg, "field 'continuePurchaseMsgView' and method 'onClick'");
    target.continuePurchaseMsgView = Utils.castView(view, R.id.tv_continue_purchase_msg, "field 'continuePurchaseMsgView'", TextView.class);
    viewContinuePurchaseMsg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.visitorContainer = Utils.findRequiredViewAsType(source, R.id.visitor_container, "field 'visitorContainer'", LinearLayout.class);
    target.frLoginContainer = Utils.findRequiredViewAsType(source, R.id.fl_login_container, "field 'frLoginContainer'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_change_login_type, "field 'tvChangedLoginStype' and method 'onClick'");
    target.tvChangedLoginStype = Utils.castView(view, R.id.tv_change_login_type, "field 'tvChangedLoginStype'", TextView.class);
    viewChangeLoginType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forget_pwd, "field 'tvForgetPassword' and method 'onClick'");
    target.tvForgetPassword = Utils.castView(view, R.id.tv_forget_pwd, "field 'tvForgetPassword'", TextView.class);
    viewForgetPwd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llThirdContainer = Utils.findRequiredViewAsType(source, R.id.ll_third_container, "field 'llThirdContainer'", LinearLayout.class);
    // The main login button has a listener but no fragment field, so this reference is the only
    // way unbind can reach it.
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'onClick'");
    viewLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying target to a local and nulling the field before clearing means a second call hits the
    // null check and throws instead of touching the views again.
    LoginFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fb_login_button = null;
    target.btn_google_login = null;
    target.btnInstagram = null;
    target.btn_fb_login = null;
    target.continuePurchaseBtn = null;
    target.continuePurchaseMsgView = null;
    target.visitorContainer = null;
    target.frLoginContainer = null;
    target.tvChangedLoginStype = null;
    target.tvForgetPassword = null;
    target.llThirdContainer = null;

    // Removing each listener drops the anonymous class that captured the fragment as target, so
    // these views no longer keep the fragment reachable.
    viewGoogleLogin.setOnClickListener(null);
    viewGoogleLogin = null;
    viewInstagramLogin.setOnClickListener(null);
    viewInstagramLogin = null;
    viewContinuePurchase.setOnClickListener(null);
    viewContinuePurchase = null;
    viewContinuePurchaseMsg.setOnClickListener(null);
    viewContinuePurchaseMsg = null;
    viewChangeLoginType.setOnClickListener(null);
    viewChangeLoginType = null;
    viewForgetPwd.setOnClickListener(null);
    viewForgetPwd = null;
    viewLogin.setOnClickListener(null);
    viewLogin = null;
  }
}
