/*
 * Fills each view field of a DealsAdapter.ViewHolder by looking up its id in the row view and
 * checking the view's type. unbind later clears the same fields so the holder drops its view
 * references. The constructor must run first; unbind may run only once per binding.
 */
package com.valvato.app.gearbest.model.home.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.support.widget.TagTextView;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;

public class DealsAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the holder between binding and unbind; null means the bindings have been cleared.
   */
  private DealsAdapter.ViewHolder target;

  @UiThread
  public DealsAdapter$ViewHolder_ViewBinding(DealsAdapter.ViewHolder target, View source) {
    this.target = target;

    // The lookup fails when the id is missing or the view has the wrong type, and the field
    // description string is used in that failure's message.
    target.iv_goods = Utils.findRequiredViewAsType(source, R.id.iv_goods, "field 'iv_goods'", CustomDraweeView.class);
    target.tv_discount = Utils.findRequiredViewAsType(source, R.id.tv_discount, "field 'tv_discount'", TextView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TagTextView.class);
    target.tv_shop_price = Utils.findRequiredViewAsType(source, R.id.tv_shop_price, "field 'tv_shop_price'", TextView.class);
    target.iv_coupon = Utils.findRequiredViewAsType(source, R.id.iv_coupon, "field 'iv_coupon'", ImageView.class);
    target.iv_phone = Utils.findRequiredViewAsType(source, R.id.iv_phone, "field 'iv_phone'", ImageView.class);
    target.tv_coupon = Utils.findRequiredViewAsType(source, R.id.tv_coupon, "field 'tv_coupon'", TextView.class);
    target.tv_after_coupon = Utils.findRequiredViewAsType(source, R.id.tv_after_coupon, "field 'tv_after_coupon'", TextView.class);
    target.tv_copy = Utils.findRequiredViewAsType(source, R.id.tv_copy, "field 'tv_copy'", TextView.class);
    target.rl_coupon = Utils.findRequiredViewAsType(source, R.id.rl_coupon, "field 'rl_coupon'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DealsAdapter.ViewHolder target = this.target;
    // A second unbind call fails here instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so any later call hits the guard above.
    this.target = null;

    target.iv_goods = null;
    target.tv_discount = null;
    target.tv_name = null;
    target.tv_shop_price = null;
    target.iv_coupon = null;
    target.iv_phone = null;
    target.tv_coupon = null;
    target.tv_after_coupon = null;
    target.tv_copy = null;
    target.rl_coupon = null;
  }
}
