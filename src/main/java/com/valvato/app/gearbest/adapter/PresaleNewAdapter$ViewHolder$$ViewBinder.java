/*
 * Wires a PresaleNewAdapter.ViewHolder to its row layout. bind looks up each of the seven ids in
 * source and stores the found views in the holder's fields. unbind sets all seven back to null so
 * the holder no longer references the row.
 */
package com.valvato.app.gearbest.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.valvato.app.gearbest.R;

public class PresaleNewAdapter$ViewHolder$$ViewBinder<T extends PresaleNewAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_pic, "field 'iv_pic'");
    target.iv_pic = finder.castView(view, R.id.iv_pic, "field 'iv_pic'");
    view = finder.findRequiredView(source, R.id.tv_goods_name, "field 'tv_goods_name'");
    target.tv_goods_name = finder.castView(view, R.id.tv_goods_name, "field 'tv_goods_name'");
    view = finder.findRequiredView(source, R.id.tv_shop_price, "field 'tv_shop_price'");
    target.tv_shop_price = finder.castView(view, R.id.tv_shop_price, "field 'tv_shop_price'");
    view = finder.findRequiredView(source, R.id.tv_left_day, "field 'tv_left_day'");
    target.tv_left_day = finder.castView(view, R.id.tv_left_day, "field 'tv_left_day'");
    view = finder.findRequiredView(source, R.id.tv_presold_number, "field 'tv_presold_number'");
    target.tv_presold_number = finder.castView(view, R.id.tv_presold_number, "field 'tv_presold_number'");
    // first_line and end_line are declared as plain View, so they are assigned without a cast.
    view = finder.findRequiredView(source, R.id.first_line, "field 'first_line'");
    target.first_line = view;
    view = finder.findRequiredView(source, R.id.end_line, "field 'end_line'");
    target.end_line = view;
  }

  @Override
  public void unbind(T target) {
    target.iv_pic = null;
    target.tv_goods_name = null;
    target.tv_shop_price = null;
    target.tv_left_day = null;
    target.tv_presold_number = null;
    target.first_line = null;
    target.end_line = null;
  }
}
