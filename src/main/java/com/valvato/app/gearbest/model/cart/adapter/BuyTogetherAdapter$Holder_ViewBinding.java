/*
 * Looks up the six views of a buy-together list row inside the inflated item view and stores them
 * in the fields of BuyTogetherAdapter.Holder, then nulls them again in unbind. The constructor has
 * to run before Holder.bind reads those fields, and each binding can be unbound only once.
 */
package com.valvato.app.gearbest.model.cart.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;

public class BuyTogetherAdapter$Holder_ViewBinding implements Unbinder {
  /**
   * Holds the holder until unbind; a null value marks the binding as already cleared.
   */
  private BuyTogetherAdapter.Holder target;

  @UiThread
  public BuyTogetherAdapter$Holder_ViewBinding(BuyTogetherAdapter.Holder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row layout or the view has another type;
    // the quoted field name goes into that error message.
    target.iv_icon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'iv_icon'", CustomDraweeView.class);
    target.tv_goods_name = Utils.findRequiredViewAsType(source, R.id.tv_goods_name, "field 'tv_goods_name'", TextView.class);
    target.iv_cart = Utils.findRequiredViewAsType(source, R.id.iv_cart, "field 'iv_cart'", ImageView.class);
    target.tv_market_price = Utils.findRequiredViewAsType(source, R.id.tv_market_price, "field 'tv_market_price'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    target.tv_discount = Utils.findRequiredViewAsType(source, R.id.tv_discount, "field 'tv_discount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BuyTogetherAdapter.Holder target = this.target;
    // A second unbind fails here because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_icon = null;
    target.tv_goods_name = null;
    target.iv_cart = null;
    target.tv_market_price = null;
    target.tv_price = null;
    target.tv_discount = null;
  }
}
