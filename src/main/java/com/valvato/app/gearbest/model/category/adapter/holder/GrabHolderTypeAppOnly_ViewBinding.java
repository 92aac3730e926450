/*
 * Looks up each of the ten views of a GrabHolderTypeAppOnly by id and stores it in the matching
 * holder field, then sets all of them back to null on unbind. findRequiredViewAsType fails with an
 * exception when an id is absent or the view has a different type. The description string it
 * receives, such as "field 'tipTitle'", names the field in that error message.
 */
package com.valvato.app.gearbest.model.category.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.support.widget.TagTextView;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;

public class GrabHolderTypeAppOnly_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null marks a binding that has already been cleared.
   */
  private GrabHolderTypeAppOnly target;

  @UiThread
  public GrabHolderTypeAppOnly_ViewBinding(GrabHolderTypeAppOnly target, View source) {
    this.target = target;

    target.tipTitle = Utils.findRequiredViewAsType(source, R.id.tip_title, "field 'tipTitle'", TextView.class);
    target.conContent = Utils.findRequiredViewAsType(source, R.id.con_content, "field 'conContent'", ConstraintLayout.class);
    target.grabGoodsImg = Utils.findRequiredViewAsType(source, R.id.grab_goods_img, "field 'grabGoodsImg'", CustomDraweeView.class);
    target.tv_good_name = Utils.findRequiredViewAsType(source, R.id.tv_goods_title, "field 'tv_good_name'", TagTextView.class);
    target.tvDisplayPrice = Utils.findRequiredViewAsType(source, R.id.tv_display_price, "field 'tvDisplayPrice'", TextView.class);
    target.tvShopPrice = Utils.findRequiredViewAsType(source, R.id.tv_shop_price, "field 'tvShopPrice'", TextView.class);
    target.goodsGrabButton = Utils.findRequiredViewAsType(source, R.id.goods_grab_button, "field 'goodsGrabButton'", TextView.class);
    target.tvDiscount = Utils.findRequiredViewAsType(source, R.id.tv_discount, "field 'tvDiscount'", TextView.class);
    target.ivAddCart = Utils.findRequiredViewAsType(source, R.id.iv_add_cart, "field 'ivAddCart'", ImageView.class);
    target.goodsStoreTitleTv = Utils.findRequiredViewAsType(source, R.id.goods_store_title_tv, "field 'goodsStoreTitleTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GrabHolderTypeAppOnly target = this.target;
    // A second unbind call throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding drops its own reference first, then clears each view field on the holder it
    // saved in the local variable.
    this.target = null;

    target.tipTitle = null;
    target.conContent = null;
    target.grabGoodsImg = null;
    target.tv_good_name = null;
    target.tvDisplayPrice = null;
    target.tvShopPrice = null;
    target.goodsGrabButton = null;
    target.tvDiscount = null;
    target.ivAddCart = null;
    target.goodsStoreTitleTv = null;
  }
}
