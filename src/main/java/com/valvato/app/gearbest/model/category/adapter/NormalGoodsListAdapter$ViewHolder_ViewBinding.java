/*
 * Wires the six view fields of a NormalGoodsListAdapter.ViewHolder to the child views of one item
 * layout and later clears them. The constructor looks up each field's view by resource id and
 * required class. unbind nulls the fields and may run only once per binding.
 */
package com.valvato.app.gearbest.model.category.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;

public class NormalGoodsListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private NormalGoodsListAdapter.ViewHolder target;

  @UiThread
  public NormalGoodsListAdapter$ViewHolder_ViewBinding(NormalGoodsListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws with the quoted field description if the id is absent from the layout or
    // the view is not the requested class, so the item layout and the holder fields must stay in
    // step.
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", CustomDraweeView.class);
    target.tvDiscount = Utils.findRequiredViewAsType(source, R.id.tv_discount, "field 'tvDiscount'", TextView.class);
    target.tvGoodsName = Utils.findRequiredViewAsType(source, R.id.tv_goods_name, "field 'tvGoodsName'", TextView.class);
    target.ivCart = Utils.findRequiredViewAsType(source, R.id.iv_cart, "field 'ivCart'", ImageView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvMarketPrice = Utils.findRequiredViewAsType(source, R.id.tv_market_price, "field 'tvMarketPrice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NormalGoodsListAdapter.ViewHolder target = this.target;
    // A second unbind throws here; nulling the stored target first is what makes the next call
    // detect it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
    target.tvDiscount = null;
    target.tvGoodsName = null;
    target.ivCart = null;
    target.tvPrice = null;
    target.tvMarketPrice = null;
  }
}
