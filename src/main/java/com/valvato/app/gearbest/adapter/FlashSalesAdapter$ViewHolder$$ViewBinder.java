/*
 * Binds the ten views of a flash sale row into FlashSalesAdapter.ViewHolder by id. Each lookup
 * goes through findRequiredView, which fails with the field description when the layout lacks the
 * id, and castView, which converts the view to the field's type. unbind clears every field.
 */
package com.valvato.app.gearbest.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.valvato.app.gearbest.R;

public class FlashSalesAdapter$ViewHolder$$ViewBinder<T extends FlashSalesAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_goods_picture, "field 'iv_goods_picture'");
    target.iv_goods_picture = finder.castView(view, R.id.iv_goods_picture, "field 'iv_goods_picture'");
    view = finder.findRequiredView(source, R.id.tv_discount, "field 'tv_discount'");
    target.tv_discount = finder.castView(view, R.id.tv_discount, "field 'tv_discount'");
    // The two divider lines are plain View fields and need no cast.
    view = finder.findRequiredView(source, R.id.first_line, "field 'first_line'");
    target.first_line = view;
    view = finder.findRequiredView(source, R.id.end_line, "field 'end_line'");
    target.end_line = view;
    view = finder.findRequiredView(source, R.id.tv_goods_name, "field 'tv_goods_name'");
    target.tv_goods_name = finder.castView(view, R.id.tv_goods_name, "field 'tv_goods_name'");
    view = finder.findRequiredView(source, R.id.tv_shop_price, "field 'tv_shop_price'");
    target.tv_shop_price = finder.castView(view, R.id.tv_shop_price, "field 'tv_shop_price'");
    view = finder.findRequiredView(source, R.id.tv_market_price, "field 'tv_market_price'");
    target.tv_market_price = finder.castView(view, R.id.tv_market_price, "field 'tv_market_price'");
    // The view at this id must be a CountdownTextView, since the field has that type; any other
    // widget here makes castView fail.
    view = finder.findRequiredView(source, R.id.tv_goods_time, "field 'tv_goods_time'");
    target.tv_goods_time = finder.castView(view, R.id.tv_goods_time, "field 'tv_goods_time'");
    view = finder.findRequiredView(source, R.id.tv_goods_country, "field 'tv_goods_country'");
    target.tv_goods_country = finder.castView(view, R.id.tv_goods_country, "field 'tv_goods_country'");
    view = finder.findRequiredView(source, R.id.tv_goods_before, "field 'tv_goods_before'");
    target.tv_goods_before = finder.castView(view, R.id.tv_goods_before, "field 'tv_goods_before'");
  }

  /**
   * After this the holder holds no views, so it must be bound again before its fields are touched.
   */
  @Override public void unbind(T target) {
    target.iv_goods_picture = null;
    target.tv_discount = null;
    target.first_line = null;
    target.end_line = null;
    target.tv_goods_name = null;
    target.tv_shop_price = null;
    target.tv_market_price = null;
    target.tv_goods_time = null;
    target.tv_goods_country = null;
    target.tv_goods_before = null;
  }
}
