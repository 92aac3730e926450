/*
 * Binds the lv_products ListView of a ProductListActivity by id when ButterKnife.bind(this) runs,
 * requiring that view to exist, and clears the field again in unbind.
 */
package com.valvato.app.gearbest.ui;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.valvato.app.gearbest.R;

public class ProductListActivity$$ViewBinder<T extends ProductListActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_products, "field 'lv_products'");
    target.lv_products = finder.castView(view, R.id.lv_products, "field 'lv_products'");
  }

  @Override public void unbind(T target) {
    target.lv_products = null;
  }
}
