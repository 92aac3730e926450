/*
 * Binds the views of one recently viewed goods row into the fields of its ViewHolder, and clears
 * them again. The constructor looks up each view in the inflated row by resource id and casts it
 * to the field's type. unbind then nulls every field and drops the holder reference, so the views
 * can be released; a second call to unbind throws.
 */
package com.valvato.app.gearbest.model.account.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.support.widget.GBImageButton;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;

public class RecentlyViewedAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields get filled. unbind sets it to null, and that is how a repeated unbind is
   * detected.
   */
  private RecentlyViewedAdapter.ViewHolder target;

  @UiThread
  public RecentlyViewedAdapter$ViewHolder_ViewBinding(RecentlyViewedAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an error naming the quoted field when the id is absent
    // from the row or the view has another class. The layout and the field types must therefore
    // stay in step.
    target.goods_img_imageview = Utils.findRequiredViewAsType(source, R.id.goods_img_imageview, "field 'goods_img_imageview'", CustomDraweeView.class);
    target.goods_name_textview = Utils.findRequiredViewAsType(source, R.id.goods_name_textview, "field 'goods_name_textview'", TextView.class);
    target.price2_textview = Utils.findRequiredViewAsType(source, R.id.price2_textview, "field 'price2_textview'", TextView.class);
    target.price1_textview = Utils.findRequiredViewAsType(source, R.id.price1_textview, "field 'price1_textview'", TextView.class);
    target.productContainer = Utils.findRequiredViewAsType(source, R.id.ll_product_container, "field 'productContainer'", ConstraintLayout.class);
    target.controlContainer = Utils.findRequiredViewAsType(source, R.id.ll_control_container, "field 'controlContainer'", LinearLayout.class);
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'ivDelete'", GBImageButton.class);
    target.ivAddCart = Utils.findRequiredViewAsType(source, R.id.iv_add_to_cart, "field 'ivAddCart'", GBImageButton.class);
    target.bgLayout = Utils.findRequiredViewAsType(source, R.id.front, "field 'bgLayout'", RelativeLayout.class);
    target.selectGoodsCheckbox = Utils.findRequiredViewAsType(source, R.id.select_goods_checkbox, "field 'selectGoodsCheckbox'", ImageView.class);
    target.addCartIv = Utils.findRequiredViewAsType(source, R.id.recently_add_cart_iv, "field 'addCartIv'", ImageView.class);
    target.goodsStatusTV = Utils.findRequiredViewAsType(source, R.id.goods_status_tv, "field 'goodsStatusTV'", TextView.class);
    // greyMaskGoods is declared as a plain View, so it is looked up without a type cast.
    target.greyMaskGoods = Utils.findRequiredView(source, R.id.grey_mask_goods, "field 'greyMaskGoods'");
  }

  @Override
  @CallSuper
  public void unbind() {
    RecentlyViewedAdapter.ViewHolder target = this.target;
    // Guards against unbinding twice: the second call finds target already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so the holder is detached even while its fields
    // are being reset.
    this.target = null;

    target.goods_img_imageview = null;
    target.goods_name_textview = null;
    target.price2_textview = null;
    target.price1_textview = null;
    target.productContainer = null;
    target.controlContainer = null;
    target.ivDelete = null;
    target.ivAddCart = null;
    target.bgLayout = null;
    target.selectGoodsCheckbox = null;
    target.addCartIv = null;
    target.goodsStatusTV = null;
    target.greyMaskGoods = null;
  }
}
