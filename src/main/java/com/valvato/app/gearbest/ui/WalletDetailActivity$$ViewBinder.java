/*
 * Wires WalletDetailActivity's view fields to its inflated layout. bind looks up each resource id
 * in the source through the Finder, casts the view to the field's type and stores it on the
 * target. It also attaches click forwarding for the two password rows, and unbind clears the same
 * eleven fields. The text passed with each lookup names the field or method in the error raised
 * when a required view is missing or has the wrong type.
 */
package com.valvato.app.gearbest.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.util.RiseNumberTextView;

public class WalletDetailActivity$$ViewBinder<T extends com.valvato.app.gearbest.ui.WalletDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The local view is reused for the two rows that need both a field and a listener, so one lookup
   * serves both the field assignment and setOnClickListener.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target.errorView = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.network_error_layout, "field 'errorView'"), R.id.network_error_layout, "field 'errorView'");
    target.loadingView = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.loading_view, "field 'loadingView'"), R.id.loading_view, "field 'loadingView'");
    target.tvLeftMoney = (RiseNumberTextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_left_money, "field 'tvLeftMoney'"), R.id.tv_left_money, "field 'tvLeftMoney'");
    // The description names both the field and onClick, so a missing id reports every binding that
    // depends on it.
    view = (View) finder.findRequiredView(source, R.id.ll_check_wallet_detail, "field 'llCheckDetail' and method 'onClick'");
    target.llCheckDetail = (LinearLayout) finder.castView(view, R.id.ll_check_wallet_detail, "field 'llCheckDetail'");
    // DebouncingOnClickListener drops rapid repeated clicks before forwarding. Both rows share
    // target.onClick, which tells them apart by view id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onClick(v);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.ll_forget_wallet_detail, "field 'llForgetPassword' and method 'onClick'");
    target.llForgetPassword = (LinearLayout) finder.castView(view, R.id.ll_forget_wallet_detail, "field 'llForgetPassword'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onClick(v);
        }
      });
    target.tvForgetPwd = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_forget_password, "field 'tvForgetPwd'"), R.id.tv_forget_password, "field 'tvForgetPwd'");
    target.currencyName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_currency_name, "field 'currencyName'"), R.id.tv_currency_name, "field 'currencyName'");
    target.currencyBack = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_currency_name_back, "field 'currencyBack'"), R.id.tv_currency_name_back, "field 'currencyBack'");
    target.tvSetPassword = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_set_password, "field 'tvSetPassword'"), R.id.tv_set_password, "field 'tvSetPassword'");
    target.ivPasswordIcon = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.set_password_icon, "field 'ivPasswordIcon'"), R.id.set_password_icon, "field 'ivPasswordIcon'");
    target.slMainContent = (ScrollView) finder.castView((View) finder.findRequiredView(source, R.id.sl_scrollview, "field 'slMainContent'"), R.id.sl_scrollview, "field 'slMainContent'");
  }

  /**
   * Nulls every field that bind sets, so the activity no longer holds the views. This list must
   * stay in step with bind when a binding is added or removed.
   */
  @Override public void unbind(T target) {
    target.errorView = null;
    target.loadingView = null;
    target.tvLeftMoney = null;
    target.llCheckDetail = null;
    target.llForgetPassword = null;
    target.tvForgetPwd = null;
    target.currencyName = null;
    target.currencyBack = null;
    target.tvSetPassword = null;
    target.ivPasswordIcon = null;
    target.slMainContent = null;
  }
}
