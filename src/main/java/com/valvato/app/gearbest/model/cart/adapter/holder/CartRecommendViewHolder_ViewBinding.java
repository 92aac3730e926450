/*
 * Fills the five annotated fields of CartRecommendViewHolder from the source view and clears them
 * again on unbind. It attaches no listeners and does not touch rootView. The constructor is meant
 * for the UI thread, and unbind works once, throwing on any later call.
 */
package com.valvato.app.gearbest.model.cart.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.support.widget.TagTextView;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;

public class CartRecommendViewHolder_ViewBinding implements Unbinder {
  private CartRecommendViewHolder target;

  @UiThread
  public CartRecommendViewHolder_ViewBinding(CartRecommendViewHolder target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException if the id is absent or the view is not of the
    // stated class, and the message names the field.
    target.iv_pic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'iv_pic'", CustomDraweeView.class);
    target.tv_discount = Utils.findRequiredViewAsType(source, R.id.tv_discount, "field 'tv_discount'", TextView.class);
    target.tv_good_name = Utils.findRequiredViewAsType(source, R.id.tv_good_name, "field 'tv_good_name'", TagTextView.class);
    target.tv_display_price = Utils.findRequiredViewAsType(source, R.id.tv_display_price, "field 'tv_display_price'", TextView.class);
    target.goods_mobile_price_image = Utils.findRequiredViewAsType(source, R.id.goods_mobile_price_image, "field 'goods_mobile_price_image'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Target is cleared first, so a repeat call fails at the null check.
    CartRecommendViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_pic = null;
    target.tv_discount = null;
    target.tv_good_name = null;
    target.tv_display_price = null;
    target.goods_mobile_price_image = null;
  }
}
