/*
 * Connects the eleven view fields of CategoryGoodsListAdapter.ViewHolder1 to the views of one row
 * layout, and later drops those links. bind looks up each id in source through the finder, casts
 * the view it finds to the field's type and stores it on the target. unbind sets every one of
 * those fields back to null. ViewHolder1's constructor reaches this class through
 * ButterKnife.bind(this, view).
 */
package com.valvato.app.gearbest.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.valvato.app.gearbest.R;

public class CategoryGoodsListAdapter$ViewHolder1$$ViewBinder<T extends CategoryGoodsListAdapter.ViewHolder1> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView stops binding with an error that quotes the given description if the id is
    // not in the layout, so every id listed here must exist in the inflated row. castView likewise
    // reports the description when the view is not of the field's type.
    view = finder.findRequiredView(source, R.id.iv_pic, "field 'iv_pic'");
    target.iv_pic = finder.castView(view, R.id.iv_pic, "field 'iv_pic'");
    view = finder.findRequiredView(source, R.id.tv_discount, "field 'tv_discount'");
    target.tv_discount = finder.castView(view, R.id.tv_discount, "field 'tv_discount'");
    view = finder.findRequiredView(source, R.id.iv_status, "field 'iv_status'");
    target.iv_status = finder.castView(view, R.id.iv_status, "field 'iv_status'");
    view = finder.findRequiredView(source, R.id.tv_good_name, "field 'tv_good_name'");
    target.tv_good_name = finder.castView(view, R.id.tv_good_name, "field 'tv_good_name'");
    view = finder.findRequiredView(source, R.id.rb_star, "field 'rb_star'");
    target.rb_star = finder.castView(view, R.id.rb_star, "field 'rb_star'");
    view = finder.findRequiredView(source, R.id.tv_storage, "field 'tv_storage'");
    target.tv_storage = finder.castView(view, R.id.tv_storage, "field 'tv_storage'");
    view = finder.findRequiredView(source, R.id.iv_mobile, "field 'iv_mobile'");
    target.iv_mobile = finder.castView(view, R.id.iv_mobile, "field 'iv_mobile'");
    view = finder.findRequiredView(source, R.id.tv_shop_price, "field 'tv_shop_price'");
    target.tv_shop_price = finder.castView(view, R.id.tv_shop_price, "field 'tv_shop_price'");
    view = finder.findRequiredView(source, R.id.tv_market_price, "field 'tv_market_price'");
    target.tv_market_price = finder.castView(view, R.id.tv_market_price, "field 'tv_market_price'");
    view = finder.findRequiredView(source, R.id.iv_like, "field 'iv_like'");
    target.iv_like = finder.castView(view, R.id.iv_like, "field 'iv_like'");
    view = finder.findRequiredView(source, R.id.fl_container, "field 'fl_container'");
    target.fl_container = finder.castView(view, R.id.fl_container, "field 'fl_container'");
  }

  /**
   * Clearing every field lets the holder stop referring to the views. A field read after this is
   * null, so the holder must be bound again before it is used.
   */
  @Override public void unbind(T target) {
    target.iv_pic = null;
    target.tv_discount = null;
    target.iv_status = null;
    target.tv_good_name = null;
    target.rb_star = null;
    target.tv_storage = null;
    target.iv_mobile = null;
    target.tv_shop_price = null;
    target.tv_market_price = null;
    target.iv_like = null;
    target.fl_container = null;
  }
}
