/*
 * Connects the row views of a favorites list item to the fields of the fragment's adapter
 * ViewHolder. The constructor looks up each view in the row by id and stores it in the matching
 * holder field. unbind later drops those references and ends the binding. ButterKnife.bind, called
 * in the holder's constructor, reaches this class, so the fields are filled before the holder is
 * used to bind data.
 */
package com.valvato.app.gearbest.model.account.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.support.widget.ActTagView;
import com.valvato.app.gearbest.support.widget.GBImageButton;
import com.valvato.app.gearbest.support.widget.TagTextView;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;

public class FavoriteProductFragment$MyFavoritesAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled; set to null by unbind, which is also how a second unbind is
   * detected.
   */
  private FavoriteProductFragment.MyFavoritesAdapter.ViewHolder target;

  /**
   * Each lookup uses a required-view helper, which fails with an exception naming the field if the
   * id is missing from the row layout or the view is of another type. So a layout change that
   * drops or retypes one of these ids breaks row creation, not a later bind.
   */
  @UiThread
  public FavoriteProductFragment$MyFavoritesAdapter$ViewHolder_ViewBinding(FavoriteProductFragment.MyFavoritesAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.goods_img_imageview = Utils.findRequiredViewAsType(source, R.id.goods_img_imageview, "field 'goods_img_imageview'", CustomDraweeView.class);
    target.goods_name_textview = Utils.findRequiredViewAsType(source, R.id.goods_name_textview, "field 'goods_name_textview'", TagTextView.class);
    target.price2_textview = Utils.findRequiredViewAsType(source, R.id.price2_textview, "field 'price2_textview'", TextView.class);
    target.price1_textview = Utils.findRequiredViewAsType(source, R.id.price1_textview, "field 'price1_textview'", TextView.class);
    target.tvCoupon = Utils.findRequiredViewAsType(source, R.id.tv_coupon, "field 'tvCoupon'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.productContainer = Utils.findRequiredViewAsType(source, R.id.ll_product_container, "field 'productContainer'", LinearLayout.class);
    target.tv_price_type = Utils.findRequiredViewAsType(source, R.id.tv_price_type, "field 'tv_price_type'", ActTagView.class);
    target.iv_coupon = Utils.findRequiredViewAsType(source, R.id.iv_coupon, "field 'iv_coupon'", ImageView.class);
    target.iv_mobile = Utils.findRequiredViewAsType(source, R.id.iv_mobile, "field 'iv_mobile'", ImageView.class);
    target.controlContainer = Utils.findRequiredViewAsType(source, R.id.ll_control_container, "field 'controlContainer'", LinearLayout.class);
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'ivDelete'", GBImageButton.class);
    target.ivAddCart = Utils.findRequiredViewAsType(source, R.id.iv_add_to_cart, "field 'ivAddCart'", GBImageButton.class);
    target.addCart = Utils.findRequiredViewAsType(source, R.id.iv_add_cart, "field 'addCart'", ImageView.class);
    target.bgLayout = Utils.findRequiredViewAsType(source, R.id.front, "field 'bgLayout'", RelativeLayout.class);
    // view_back is kept as a plain View, so this lookup has no type check.
    target.view_back = Utils.findRequiredView(source, R.id.view_back, "field 'view_back'");
    target.cbSelected = Utils.findRequiredViewAsType(source, R.id.cb_select, "field 'cbSelected'", CheckBox.class);
  }

  /**
   * Sets every bound field back to null so the holder keeps no view references. It can run only
   * once per binding: a second call finds target already null and throws IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    FavoriteProductFragment.MyFavoritesAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the holder's fields, so the binding is marked used up even if a
    // later step fails.
    this.target = null;

    target.goods_img_imageview = null;
    target.goods_name_textview = null;
    target.price2_textview = null;
    target.price1_textview = null;
    target.tvCoupon = null;
    target.tvStatus = null;
    target.productContainer = null;
    target.tv_price_type = null;
    target.iv_coupon = null;
    target.iv_mobile = null;
    target.controlContainer = null;
    target.ivDelete = null;
    target.ivAddCart = null;
    target.addCart = null;
    target.bgLayout = null;
    target.view_back = null;
    target.cbSelected = null;
  }
}
