/*
 * Wires a ProductAdapter.ViewHolder to its row. bind finds each of the six required ids in source,
 * casts it to the field's type and stores it. unbind sets all six fields back to null.
 */
package com.valvato.app.gearbest.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.valvato.app.gearbest.R;

public class ProductAdapter$ViewHolder$$ViewBinder<T extends ProductAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_product, "field 'iv_product'");
    target.iv_product = finder.castView(view, R.id.iv_product, "field 'iv_product'");
    view = finder.findRequiredView(source, R.id.tv_product_name, "field 'tv_product_name'");
    target.tv_product_name = finder.castView(view, R.id.tv_product_name, "field 'tv_product_name'");
    view = finder.findRequiredView(source, R.id.tv_product_color, "field 'tv_product_color'");
    target.tv_product_color = finder.castView(view, R.id.tv_product_color, "field 'tv_product_color'");
    view = finder.findRequiredView(source, R.id.tv_product_price, "field 'tv_product_price'");
    target.tv_product_price = finder.castView(view, R.id.tv_product_price, "field 'tv_product_price'");
    view = finder.findRequiredView(source, R.id.tv_product_accessory, "field 'tv_product_accessory'");
    target.tv_product_accessory = finder.castView(view, R.id.tv_product_accessory, "field 'tv_product_accessory'");
    view = finder.findRequiredView(source, R.id.tv_num, "field 'tv_num'");
    target.tv_num = finder.castView(view, R.id.tv_num, "field 'tv_num'");
  }

  @Override
  public void unbind(T target) {
    target.iv_product = null;
    target.tv_product_name = null;
    target.tv_product_color = null;
    target.tv_product_price = null;
    target.tv_product_accessory = null;
    target.tv_num = null;
  }
}
