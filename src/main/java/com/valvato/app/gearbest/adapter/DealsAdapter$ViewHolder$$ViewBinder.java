/*
 * Binds the eleven views of a deals row into DealsAdapter.ViewHolder by id. Each view is found
 * with findRequiredView, which fails with the given field description when the layout lacks the
 * id, and castView converts it to the field's declared type. unbind sets every field back to null.
 */
package com.valvato.app.gearbest.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.valvato.app.gearbest.R;

public class DealsAdapter$ViewHolder$$ViewBinder<T extends DealsAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_goods, "field 'iv_goods'");
    target.iv_goods = finder.castView(view, R.id.iv_goods, "field 'iv_goods'");
    view = finder.findRequiredView(source, R.id.tv_discount, "field 'tv_discount'");
    target.tv_discount = finder.castView(view, R.id.tv_discount, "field 'tv_discount'");
    // first_line and end_line are declared as plain View, so the found view is assigned without a
    // cast.
    view = finder.findRequiredView(source, R.id.first_line, "field 'first_line'");
    target.first_line = view;
    view = finder.findRequiredView(source, R.id.end_line, "field 'end_line'");
    target.end_line = view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.tv_market_price, "field 'tv_market_price'");
    target.tv_market_price = finder.castView(view, R.id.tv_market_price, "field 'tv_market_price'");
    view = finder.findRequiredView(source, R.id.tv_shop_price, "field 'tv_shop_price'");
    target.tv_shop_price = finder.castView(view, R.id.tv_shop_price, "field 'tv_shop_price'");
    view = finder.findRequiredView(source, R.id.iv_coupon, "field 'iv_coupon'");
    target.iv_coupon = finder.castView(view, R.id.iv_coupon, "field 'iv_coupon'");
    view = finder.findRequiredView(source, R.id.tv_coupon, "field 'tv_coupon'");
    target.tv_coupon = finder.castView(view, R.id.tv_coupon, "field 'tv_coupon'");
    view = finder.findRequiredView(source, R.id.tv_copy, "field 'tv_copy'");
    target.tv_copy = finder.castView(view, R.id.tv_copy, "field 'tv_copy'");
    view = finder.findRequiredView(source, R.id.rl_coupon, "field 'rl_coupon'");
    target.rl_coupon = finder.castView(view, R.id.rl_coupon, "field 'rl_coupon'");
  }

  /**
   * Clearing the fields drops the holder's references to the row's views; the holder must be bound
   * again before any field is used.
   */
  @Override public void unbind(T target) {
    target.iv_goods = null;
    target.tv_discount = null;
    target.first_line = null;
    target.end_line = null;
    target.tv_name = null;
    target.tv_market_price = null;
    target.tv_shop_price = null;
    target.iv_coupon = null;
    target.tv_coupon = null;
    target.tv_copy = null;
    target.rl_coupon = null;
  }
}
