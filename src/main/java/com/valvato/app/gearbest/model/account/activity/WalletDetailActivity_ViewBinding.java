/*
 * Connects WalletDetailActivity's @BindView fields and its onClick method to the views of a given
 * root. The constructor looks up each id in source, casts it to the field type and assigns it; the
 * check and forget rows also get a DebouncingOnClickListener that forwards taps to target.onClick.
 * Those two views are kept here so unbind can remove their listeners after clearing every target
 * field.
 */
package com.valvato.app.gearbest.model.account.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.support.widget.numbertextview.RiseNumberTextView;

public class WalletDetailActivity_ViewBinding implements Unbinder {
  private WalletDetailActivity target;

  /**
   * Stored only so unbind can remove this view's click listener.
   */
  private View viewCheckDetail;

  private View viewForgetPassword;

  @UiThread
  public WalletDetailActivity_ViewBinding(final WalletDetailActivity target, View source) {
    this.target = target;

    View view;
    target.errorView = Utils.findRequiredViewAsType(source, R.id.network_error_layout, "field 'errorView'", LinearLayout.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", LinearLayout.class);
    target.tvLeftMoney = Utils.findRequiredViewAsType(source, R.id.tv_left_money, "field 'tvLeftMoney'", RiseNumberTextView.class);
    // The description string names both the field and the onClick method, and is used in the error
    // raised when the id is absent.
    view = Utils.findRequiredView(source, R.id.ll_check_wallet_detail, "field 'llCheckDetail' and method 'onClick'");
    target.llCheckDetail = Utils.castView(view, R.id.ll_check_wallet_detail, "field 'llCheckDetail'", LinearLayout.class);
    viewCheckDetail = view;
    // DebouncingOnClickListener drops rapid repeat taps, so one quick double tap does not start
    // two password screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_forget_wallet_detail, "field 'llForgetPassword' and method 'onClick'");
    target.llForgetPassword = Utils.castView(view, R.id.ll_forget_wallet_detail, "field 'llForgetPassword'", LinearLayout.class);
    viewForgetPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.tvForgetPwd = Utils.findRequiredViewAsType(source, R.id.tv_forget_password, "field 'tvForgetPwd'", TextView.class);
    target.currencyName = Utils.findRequiredViewAsType(source, R.id.tv_currency_name, "field 'currencyName'", TextView.class);
    target.currencyBack = Utils.findRequiredViewAsType(source, R.id.tv_currency_name_back, "field 'currencyBack'", TextView.class);
    target.tvSetPassword = Utils.findRequiredViewAsType(source, R.id.tv_set_password, "field 'tvSetPassword'", TextView.class);
    target.slMainContent = Utils.findRequiredViewAsType(source, R.id.sl_scrollview, "field 'slMainContent'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WalletDetailActivity target = this.target;
    // A second unbind call throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.errorView = null;
    target.loadingView = null;
    target.tvLeftMoney = null;
    target.llCheckDetail = null;
    target.llForgetPassword = null;
    target.tvForgetPwd = null;
    target.currencyName = null;
    target.currencyBack = null;
    target.tvSetPassword = null;
    target.slMainContent = null;

    // Clearing the listeners drops the anonymous classes' references to the activity held by the
    // views.
    viewCheckDetail.setOnClickListener(null);
    viewCheckDetail = null;
    viewForgetPassword.setOnClickListener(null);
    viewForgetPassword = null;
  }
}
