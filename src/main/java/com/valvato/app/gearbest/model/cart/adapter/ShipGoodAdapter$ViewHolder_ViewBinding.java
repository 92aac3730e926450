/*
 * Binds the seven ButterKnife fields of ShipGoodAdapter.ViewHolder to an inflated shipped-goods
 * row and releases them on unbind. The constructor keeps the holder and looks each view up by id
 * with the expected type. unbind nulls both the stored holder and every field, so it may only run
 * once.
 */
package com.valvato.app.gearbest.model.cart.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;

public class ShipGoodAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ShipGoodAdapter.ViewHolder target;

  @UiThread
  public ShipGoodAdapter$ViewHolder_ViewBinding(ShipGoodAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws when the id is absent or the view is not of the given class, with the
    // quoted field name in the message, so the row layout needs all seven ids.
    target.ivProduct = Utils.findRequiredViewAsType(source, R.id.iv_product, "field 'ivProduct'", CustomDraweeView.class);
    target.ivFittings = Utils.findRequiredViewAsType(source, R.id.iv_fittings, "field 'ivFittings'", ImageView.class);
    target.tvProductName = Utils.findRequiredViewAsType(source, R.id.tv_product_name, "field 'tvProductName'", TextView.class);
    target.tvProductPrice = Utils.findRequiredViewAsType(source, R.id.tv_product_price, "field 'tvProductPrice'", TextView.class);
    target.tvProductColor = Utils.findRequiredViewAsType(source, R.id.tv_product_color, "field 'tvProductColor'", TextView.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    target.ll_product = Utils.findRequiredViewAsType(source, R.id.ll_product, "field 'll_product'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShipGoodAdapter.ViewHolder target = this.target;
    // Calling unbind a second time throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivProduct = null;
    target.ivFittings = null;
    target.tvProductName = null;
    target.tvProductPrice = null;
    target.tvProductColor = null;
    target.tvNum = null;
    target.ll_product = null;
  }
}
