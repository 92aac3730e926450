/*
 * Wires a CartItemHolder to the views of its layout: the constructor looks up each required id
 * under the source view, casts it, and stores it in the holder's public fields. Ten of the views
 * also get a click listener that forwards to target.onClick, and the cart item container also
 * forwards long presses to target.itemControlLongClick. Each clickable view is kept in a private
 * field of this binding, so unbind can detach exactly the listeners it installed. The constructor
 * runs on the UI thread against an inflated layout, and unbind may be called once; a second call
 * throws.
 */
package com.valvato.app.gearbest.model.cart.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.support.widget.ChangeNumberView;
import com.valvato.app.gearbest.support.widget.GBImageButton;
import com.valvato.app.gearbest.support.widget.TagTextView;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;

public class CartItemHolder_ViewBinding implements Unbinder {
  /**
   * Holder being populated; unbind sets this to null, and that null is how a repeated unbind is
   * detected.
   */
  private CartItemHolder target;

  /**
   * Each view* field holds a view whose listeners this binding set, so unbind can clear them even
   * where the holder has no field for that view.
   */
  private View viewGoodsTips;

  private View viewGoodsColorSize;

  private View viewDelete;

  private View viewLabelFree;

  private View viewSelectGoodsCheckbox;

  private View viewGoodsActivityContainer;

  private View viewCartItemContainer;

  private View viewAddToCart;

  private View viewLabelCodIv;

  private View viewLabelCodTv;

  /**
   * A lookup throws if an id is missing or the view is of the wrong class, and the quoted
   * description names the field or method that needed it, so a layout that drops one of these ids
   * fails when the holder is created rather than later.
   */
  @UiThread
  public CartItemHolder_ViewBinding(final CartItemHolder target, View source) {
    this.target = target;

    // Reused for every view that needs both a field and a listener: it is fetched first as a plain
    // View, then cast for the field, and the uncast reference is the one that gets the listener.
    View view;
    target.goodsImgImageview = Utils.findRequiredViewAsType(source, R.id.goods_img_imageview, "field 'goodsImgImageview'", CustomDraweeView.class);
    target.cartItemGoodsStatus = Utils.findRequiredViewAsType(source, R.id.cart_item_goods_status, "field 'cartItemGoodsStatus'", TextView.class);
    target.goodsNameTextview = Utils.findRequiredViewAsType(source, R.id.goods_name_textview, "field 'goodsNameTextview'", TagTextView.class);
    view = Utils.findRequiredView(source, R.id.goods_tips_view, "field 'goodsTipsView' and method 'onClick'");
    target.goodsTipsView = Utils.castView(view, R.id.goods_tips_view, "field 'goodsTipsView'", ImageView.class);
    viewGoodsTips = view;
    // All ten click listeners call the same target.onClick and pass the clicked view, which is the
    // only thing that tells one source from another; the debouncing listener filters rapid repeat
    // taps before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.goods_color_size, "field 'goodsColorSize' and method 'onClick'");
    target.goodsColorSize = Utils.castView(view, R.id.goods_color_size, "field 'goodsColorSize'", TextView.class);
    viewGoodsColorSize = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.changeNumberContainer = Utils.findRequiredViewAsType(source, R.id.change_number_container, "field 'changeNumberContainer'", ChangeNumberView.class);
    target.qtyView = Utils.findRequiredViewAsType(source, R.id.qty_view, "field 'qtyView'", TextView.class);
    target.priceTextview = Utils.findRequiredViewAsType(source, R.id.price_textview, "field 'priceTextview'", TextView.class);
    target.diffPriceTextView = Utils.findRequiredViewAsType(source, R.id.diff_price_tv, "field 'diffPriceTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.label_free_tv, "field 'labelFreeTv' and method 'onClick'");
    target.labelFreeTv = Utils.castView(view, R.id.label_free_tv, "field 'labelFreeTv'", TextView.class);
    viewLabelFree = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.goodsPriceDetail = Utils.findRequiredViewAsType(source, R.id.goods_price_detail, "field 'goodsPriceDetail'", TextView.class);
    target.goodsActivityTitle = Utils.findRequiredViewAsType(source, R.id.goods_activity_title, "field 'goodsActivityTitle'", TextView.class);
    // Bound as a plain View with no cast, so any view class at this id is accepted.
    target.greyMaskContainer = Utils.findRequiredView(source, R.id.grey_mask_container, "field 'greyMaskContainer'");
    target.goodsItemsTips = Utils.findRequiredViewAsType(source, R.id.goods_items_tips, "field 'goodsItemsTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.select_goods_checkbox, "field 'selectGoodsCheckbox' and method 'onClick'");
    target.selectGoodsCheckbox = Utils.castView(view, R.id.select_goods_checkbox, "field 'selectGoodsCheckbox'", ImageView.class);
    viewSelectGoodsCheckbox = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'onClick'");
    target.ivDelete = Utils.castView(view, R.id.iv_delete, "field 'ivDelete'", GBImageButton.class);
    viewDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_add_to_cart, "field 'ivAddToCart' and method 'onClick'");
    target.ivAddToCart = Utils.castView(view, R.id.iv_add_to_cart, "field 'ivAddToCart'", GBImageButton.class);
    viewAddToCart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llControlContainer = Utils.findRequiredViewAsType(source, R.id.ll_control_container, "field 'llControlContainer'", LinearLayout.class);
    // This view takes two listeners, so the description names both the click method and the
    // long-click method.
    view = Utils.findRequiredView(source, R.id.cart_item_container, "field 'cartItemContainer', method 'onClick', and method 'itemControlLongClick'");
    target.cartItemContainer = Utils.castView(view, R.id.cart_item_container, "field 'cartItemContainer'", ConstraintLayout.class);
    viewCartItemContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Not debounced. The boolean from itemControlLongClick goes back to Android: true consumes the
    // press so no click follows on release, and false lets the normal click run afterwards.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.itemControlLongClick();
      }
    });
    target.advanceAmountTextView = Utils.findRequiredViewAsType(source, R.id.label_advance_amount_tv, "field 'advanceAmountTextView'", TextView.class);
    target.goodsActivityTipsView = Utils.findRequiredViewAsType(source, R.id.goods_activity_tips_view, "field 'goodsActivityTipsView'", TextView.class);
    target.goodsCornerView = Utils.findRequiredViewAsType(source, R.id.goods_corner_view, "field 'goodsCornerView'", ImageView.class);
    target.greyMaskGoods = Utils.findRequiredView(source, R.id.grey_mask_goods, "field 'greyMaskGoods'");
    target.notShippingMsgTv = Utils.findRequiredViewAsType(source, R.id.not_shipping_msg_tv, "field 'notShippingMsgTv'", TextView.class);
    target.goodsWarehouseName = Utils.findRequiredViewAsType(source, R.id.goods_warehouse_name, "field 'goodsWarehouseName'", TextView.class);
    target.labelCodeContainer = Utils.findRequiredViewAsType(source, R.id.label_cod_container, "field 'labelCodeContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.goods_activity_container, "field 'goodsActivityContainer' and method 'onClick'");
    target.goodsActivityContainer = Utils.castView(view, R.id.goods_activity_container, "field 'goodsActivityContainer'", LinearLayout.class);
    viewGoodsActivityContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.layout_coupon_content = Utils.findRequiredViewAsType(source, R.id.layout_coupon_content, "field 'layout_coupon_content'", LinearLayout.class);
    target.tv_coupon_tag = Utils.findRequiredViewAsType(source, R.id.tv_coupon_tag, "field 'tv_coupon_tag'", TextView.class);
    target.tv_coupon_name = Utils.findRequiredViewAsType(source, R.id.tv_coupon_name, "field 'tv_coupon_name'", TextView.class);
    target.tv_coupon_suffix = Utils.findRequiredViewAsType(source, R.id.tv_coupon_suffix, "field 'tv_coupon_suffix'", TextView.class);
    target.tv_coupon_desc = Utils.findRequiredViewAsType(source, R.id.tv_coupon_desc, "field 'tv_coupon_desc'", TextView.class);
    // The two label_cod views have no holder field; they are looked up only to attach the click
    // listener, and the private fields here are the only references to them.
    view = Utils.findRequiredView(source, R.id.label_cod_iv, "method 'onClick'");
    viewLabelCodIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.label_cod_tv, "method 'onClick'");
    viewLabelCodTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Target is read and cleared before anything else, so a second call hits the null check and
    // throws IllegalStateException instead of clearing again.
    CartItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the holder's fields drops its references to the view tree; after this, any use of
    // them from the holder gives a NullPointerException.
    target.goodsImgImageview = null;
    target.cartItemGoodsStatus = null;
    target.goodsNameTextview = null;
    target.goodsTipsView = null;
    target.goodsColorSize = null;
    target.changeNumberContainer = null;
    target.qtyView = null;
    target.priceTextview = null;
    target.diffPriceTextView = null;
    target.labelFreeTv = null;
    target.goodsPriceDetail = null;
    target.goodsActivityTitle = null;
    target.greyMaskContainer = null;
    target.goodsItemsTips = null;
    target.selectGoodsCheckbox = null;
    target.ivDelete = null;
    target.ivAddToCart = null;
    target.llControlContainer = null;
    target.cartItemContainer = null;
    target.advanceAmountTextView = null;
    target.goodsActivityTipsView = null;
    target.goodsCornerView = null;
    target.greyMaskGoods = null;
    target.notShippingMsgTv = null;
    target.goodsWarehouseName = null;
    target.labelCodeContainer = null;
    target.goodsActivityContainer = null;
    target.layout_coupon_content = null;
    target.tv_coupon_tag = null;
    target.tv_coupon_name = null;
    target.tv_coupon_suffix = null;
    target.tv_coupon_desc = null;

    // The anonymous listeners capture the holder as target, so they are removed from the stored
    // views, and each field is nulled after its listener is cleared.
    viewGoodsTips.setOnClickListener(null);
    viewGoodsTips = null;
    viewGoodsColorSize.setOnClickListener(null);
    viewGoodsColorSize = null;
    viewLabelFree.setOnClickListener(null);
    viewLabelFree = null;
    viewSelectGoodsCheckbox.setOnClickListener(null);
    viewSelectGoodsCheckbox = null;
    viewDelete.setOnClickListener(null);
    viewDelete = null;
    viewAddToCart.setOnClickListener(null);
    viewAddToCart = null;
    viewCartItemContainer.setOnClickListener(null);
    // The container is the only view with a long-click listener, so it is the only one cleared
    // twice.
    viewCartItemContainer.setOnLongClickListener(null);
    viewCartItemContainer = null;
    viewGoodsActivityContainer.setOnClickListener(null);
    viewGoodsActivityContainer = null;
    viewLabelCodIv.setOnClickListener(null);
    viewLabelCodIv = null;
    viewLabelCodTv.setOnClickListener(null);
    viewLabelCodTv = null;
  }
}
