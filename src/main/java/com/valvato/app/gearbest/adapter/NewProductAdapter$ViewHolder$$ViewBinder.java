/*
 * Binds the twelve views of a product-list row to NewProductAdapter.ViewHolder fields by resource
 * id, and releases them on unbind. The holder's constructor calls ButterKnife.bind, which reaches
 * bind here with the row view as the source. Each findRequiredView fails at once if the layout
 * lacks that id. Adding or renaming an id therefore needs a matching change here and in the
 * holder's @Bind annotations.
 */
package com.valvato.app.gearbest.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvato.app.gearbest.R;

public class NewProductAdapter$ViewHolder$$ViewBinder<T extends NewProductAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // castView checks the found view against the field's declared type. Changing a widget class in
    // the layout without changing the field fails here, and the message names the field.
    view = finder.findRequiredView(source, R.id.iv_goods_picture, "field 'iv_goods_picture'");
    target.iv_goods_picture = finder.castView(view, R.id.iv_goods_picture, "field 'iv_goods_picture'");
    view = finder.findRequiredView(source, R.id.tv_discount, "field 'tv_discount'");
    target.tv_discount = finder.castView(view, R.id.tv_discount, "field 'tv_discount'");
    view = finder.findRequiredView(source, R.id.cart_item_image_status, "field 'cart_item_image_status'");
    target.cart_item_image_status = finder.castView(view, R.id.cart_item_image_status, "field 'cart_item_image_status'");
    view = finder.findRequiredView(source, R.id.tv_goods_name, "field 'tv_goods_name'");
    target.tv_goods_name = finder.castView(view, R.id.tv_goods_name, "field 'tv_goods_name'");
    view = finder.findRequiredView(source, R.id.rb_goods_ratingbar, "field 'rb_goods_ratingbar'");
    target.rb_goods_ratingbar = finder.castView(view, R.id.rb_goods_ratingbar, "field 'rb_goods_ratingbar'");
    view = finder.findRequiredView(source, R.id.first_line, "field 'first_line'");
    // first_line and end_line are declared as plain View, so they are assigned directly with no
    // cast.
    target.first_line = view;
    view = finder.findRequiredView(source, R.id.end_line, "field 'end_line'");
    target.end_line = view;
    view = finder.findRequiredView(source, R.id.tv_goods_storage, "field 'tv_goods_storage'");
    target.tv_goods_storage = finder.castView(view, R.id.tv_goods_storage, "field 'tv_goods_storage'");
    view = finder.findRequiredView(source, R.id.tv_mobile_price_iv, "field 'tv_mobile_price_iv'");
    target.tv_mobile_price_iv = finder.castView(view, R.id.tv_mobile_price_iv, "field 'tv_mobile_price_iv'");
    view = finder.findRequiredView(source, R.id.tv_shop_price, "field 'tv_shop_price'");
    target.tv_shop_price = finder.castView(view, R.id.tv_shop_price, "field 'tv_shop_price'");
    view = finder.findRequiredView(source, R.id.tv_market_price, "field 'tv_market_price'");
    target.tv_market_price = finder.castView(view, R.id.tv_market_price, "field 'tv_market_price'");
    view = finder.findRequiredView(source, R.id.iv_goods_like, "field 'iv_goods_like'");
    target.iv_goods_like = finder.castView(view, R.id.iv_goods_like, "field 'iv_goods_like'");
  }

  @Override public void unbind(T target) {
    // Nulls every field bound above so the holder stops referencing its views. This list mirrors
    // bind and has to stay in step with it.
    target.iv_goods_picture = null;
    target.tv_discount = null;
    target.cart_item_image_status = null;
    target.tv_goods_name = null;
    target.rb_goods_ratingbar = null;
    target.first_line = null;
    target.end_line = null;
    target.tv_goods_storage = null;
    target.tv_mobile_price_iv = null;
    target.tv_shop_price = null;
    target.tv_market_price = null;
    target.iv_goods_like = null;
  }
}
