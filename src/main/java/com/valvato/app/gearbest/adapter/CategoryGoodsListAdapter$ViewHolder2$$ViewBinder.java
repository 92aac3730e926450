/*
 * Connects the thirteen view fields of CategoryGoodsListAdapter.ViewHolder2 to the views of a row,
 * and clears them again. bind finds each id in source through the finder, casts the view to the
 * field type and assigns it on the target; unbind nulls the same thirteen fields. Every lookup is
 * required, so the layout inflated for ViewHolder2 must hold all thirteen ids, including
 * iv_like_clothe, rl_star and tv_right, which ViewHolder1 does not have.
 */
package com.valvato.app.gearbest.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.valvato.app.gearbest.R;

public class CategoryGoodsListAdapter$ViewHolder2$$ViewBinder<T extends CategoryGoodsListAdapter.ViewHolder2> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails with an error quoting its description string when the id is missing, and
    // castView does the same when the view's class does not fit the field.
    view = finder.findRequiredView(source, R.id.iv_pic, "field 'iv_pic'");
    target.iv_pic = finder.castView(view, R.id.iv_pic, "field 'iv_pic'");
    view = finder.findRequiredView(source, R.id.tv_discount, "field 'tv_discount'");
    target.tv_discount = finder.castView(view, R.id.tv_discount, "field 'tv_discount'");
    view = finder.findRequiredView(source, R.id.iv_status, "field 'iv_status'");
    target.iv_status = finder.castView(view, R.id.iv_status, "field 'iv_status'");
    view = finder.findRequiredView(source, R.id.rb_star, "field 'rb_star'");
    target.rb_star = finder.castView(view, R.id.rb_star, "field 'rb_star'");
    view = finder.findRequiredView(source, R.id.iv_like, "field 'iv_like'");
    target.iv_like = finder.castView(view, R.id.iv_like, "field 'iv_like'");
    view = finder.findRequiredView(source, R.id.iv_like_clothe, "field 'iv_like_clothe'");
    target.iv_like_clothe = finder.castView(view, R.id.iv_like_clothe, "field 'iv_like_clothe'");
    view = finder.findRequiredView(source, R.id.tv_good_name, "field 'tv_good_name'");
    target.tv_good_name = finder.castView(view, R.id.tv_good_name, "field 'tv_good_name'");
    view = finder.findRequiredView(source, R.id.iv_mobile, "field 'iv_mobile'");
    target.iv_mobile = finder.castView(view, R.id.iv_mobile, "field 'iv_mobile'");
    view = finder.findRequiredView(source, R.id.tv_shop_price, "field 'tv_shop_price'");
    target.tv_shop_price = finder.castView(view, R.id.tv_shop_price, "field 'tv_shop_price'");
    view = finder.findRequiredView(source, R.id.tv_storage, "field 'tv_storage'");
    target.tv_storage = finder.castView(view, R.id.tv_storage, "field 'tv_storage'");
    view = finder.findRequiredView(source, R.id.fl_container, "field 'fl_container'");
    target.fl_container = finder.castView(view, R.id.fl_container, "field 'fl_container'");
    view = finder.findRequiredView(source, R.id.rl_star, "field 'rl_star'");
    target.rl_star = finder.castView(view, R.id.rl_star, "field 'rl_star'");
    // tv_right is declared as a plain View, so the found view is stored without the castView step
    // the other fields go through.
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tv_right'");
    target.tv_right = view;
  }

  /**
   * After this every field is null, and the holder must be bound again before bindItem touches it.
   */
  @Override public void unbind(T target) {
    target.iv_pic = null;
    target.tv_discount = null;
    target.iv_status = null;
    target.rb_star = null;
    target.iv_like = null;
    target.iv_like_clothe = null;
    target.tv_good_name = null;
    target.iv_mobile = null;
    target.tv_shop_price = null;
    target.tv_storage = null;
    target.fl_container = null;
    target.rl_star = null;
    target.tv_right = null;
  }
}
