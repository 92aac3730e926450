/*
 * Looks up the product ListView in the given source view, assigns it to
 * ProductListActivity.lv_products, and sets that field back to null on unbind.
 */
package com.valvato.app.gearbest.model.cart.activity;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;

public class ProductListActivity_ViewBinding implements Unbinder {
  private ProductListActivity target;

  @UiThread
  public ProductListActivity_ViewBinding(ProductListActivity target, View source) {
    this.target = target;

    // Throws at bind time if lv_products is missing from the layout or is not a ListView.
    target.lv_products = Utils.findRequiredViewAsType(source, R.id.lv_products, "field 'lv_products'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductListActivity target = this.target;
    // Guards against a second unbind, since target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv_products = null;
  }
}
