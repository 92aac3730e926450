/*
 * Fills the ten view fields of a hot-sale product holder from its root view, and clears them again
 * on unbind. The constructor must receive the inflated product item layout, because every lookup
 * is required: an absent id or a view of the wrong type stops construction with an exception.
 * Unbind is single-use. It takes the target, nulls the stored reference, and then nulls each field
 * in the same order the fields were bound, so the holder keeps no view references afterward.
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
import com.valvato.app.gearbest.support.widget.ActTagView;
import com.valvato.app.gearbest.support.widget.TagTextView;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;

public class HotSaleProductAdapter$ProductItemViewHolder_ViewBinding implements Unbinder {
  private HotSaleProductAdapter.ProductItemViewHolder target;

  @UiThread
  public HotSaleProductAdapter$ProductItemViewHolder_ViewBinding(
      HotSaleProductAdapter.ProductItemViewHolder target, View source) {
    this.target = target;

    target.hot_sale_main_container = Utils.findRequiredViewAsType(source, R.id.hot_sale_main_container, "field 'hot_sale_main_container'", RelativeLayout.class);
    target.iv_hot_sale_product_img = Utils.findRequiredViewAsType(source, R.id.iv_hot_sale_product_img, "field 'iv_hot_sale_product_img'", CustomDraweeView.class);
    target.tv_hot_sale_product_discount = Utils.findRequiredViewAsType(source, R.id.tv_hot_sale_product_discount, "field 'tv_hot_sale_product_discount'", TextView.class);
    target.iv_hot_sale_product_top3 = Utils.findRequiredViewAsType(source, R.id.iv_hot_sale_product_top3, "field 'iv_hot_sale_product_top3'", ImageView.class);
    // The title is bound as TagTextView rather than a plain TextView because the holder's bind
    // calls its logo, text and drawable tag methods.
    target.tv_hot_sale_product_title = Utils.findRequiredViewAsType(source, R.id.tv_hot_sale_product_title, "field 'tv_hot_sale_product_title'", TagTextView.class);
    target.iv_hot_sale_product_app_only = Utils.findRequiredViewAsType(source, R.id.iv_hot_sale_product_app_only, "field 'iv_hot_sale_product_app_only'", ImageView.class);
    target.tv_hot_sale_product_display_price = Utils.findRequiredViewAsType(source, R.id.tv_hot_sale_product_display_price, "field 'tv_hot_sale_product_display_price'", TextView.class);
    target.btn_hot_sale_product_grab_button = Utils.findRequiredViewAsType(source, R.id.btn_hot_sale_product_grab_button, "field 'btn_hot_sale_product_grab_button'", TextView.class);
    // The sale tag is an ActTagView, which bind recolours for each item and resets to its default
    // colours on every rebind.
    target.tv_sale_tag = Utils.findRequiredViewAsType(source, R.id.tv_sale_tag, "field 'tv_sale_tag'", ActTagView.class);
    target.iv_coupon = Utils.findRequiredViewAsType(source, R.id.iv_coupon, "field 'iv_coupon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HotSaleProductAdapter.ProductItemViewHolder target = this.target;
    // A second call finds the reference already null and throws instead of touching the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hot_sale_main_container = null;
    target.iv_hot_sale_product_img = null;
    target.tv_hot_sale_product_discount = null;
    target.iv_hot_sale_product_top3 = null;
    target.tv_hot_sale_product_title = null;
    target.iv_hot_sale_product_app_only = null;
    target.tv_hot_sale_product_display_price = null;
    target.btn_hot_sale_product_grab_button = null;
    target.tv_sale_tag = null;
    target.iv_coupon = null;
  }
}
