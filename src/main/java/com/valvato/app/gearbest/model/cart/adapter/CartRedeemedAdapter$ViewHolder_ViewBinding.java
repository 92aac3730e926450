/*
 * Resolves the eleven views of a gift row in the buy-together cart into the fields of
 * CartRedeemedAdapter.ViewHolder, and nulls all of them again in unbind. ViewHolder's constructor
 * triggers the lookups through ButterKnife.bind, and onBindViewHolder then reads every field. A
 * binding can be cleared only once. A second unbind throws instead of silently repeating the work.
 */
package com.valvato.app.gearbest.model.cart.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;

public class CartRedeemedAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and reset to null by unbind. The null value is how a repeated unbind is
   * detected.
   */
  private CartRedeemedAdapter.ViewHolder target;

  @UiThread
  public CartRedeemedAdapter$ViewHolder_ViewBinding(CartRedeemedAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from soa_buy_together_cart_item or has another type.
    // The quoted field name appears in that error message.
    target.buyTogetherContainer = Utils.findRequiredViewAsType(source, R.id.buy_together_container, "field 'buyTogetherContainer'", ConstraintLayout.class);
    // The cbox view is an ImageView that the adapter treats as a checkbox through its selected and
    // enabled states.
    target.selectGoodsCheckbox = Utils.findRequiredViewAsType(source, R.id.cbox, "field 'selectGoodsCheckbox'", ImageView.class);
    target.goodsImgImageview = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'goodsImgImageview'", CustomDraweeView.class);
    target.accessoryTag = Utils.findRequiredViewAsType(source, R.id.accessory_tag, "field 'accessoryTag'", TextView.class);
    target.goodsNameTextview = Utils.findRequiredViewAsType(source, R.id.tv_goods_name, "field 'goodsNameTextview'", TextView.class);
    target.goodsColorSize = Utils.findRequiredViewAsType(source, R.id.tv_attr, "field 'goodsColorSize'", TextView.class);
    // Uses the untyped lookup because the field is declared as a plain View.
    target.greyMaskContainer = Utils.findRequiredView(source, R.id.grey_mask_container, "field 'greyMaskContainer'");
    target.goodsItemTipsView = Utils.findRequiredViewAsType(source, R.id.goods_items_tips, "field 'goodsItemTipsView'", TextView.class);
    target.priceTextview = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'priceTextview'", TextView.class);
    target.marketPriceTextView = Utils.findRequiredViewAsType(source, R.id.tv_market_price, "field 'marketPriceTextView'", TextView.class);
    target.qtyView = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'qtyView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CartRedeemedAdapter.ViewHolder target = this.target;
    // Throws on a second unbind because target was already cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference lets the row's views be released while the holder object may
    // still be alive.
    target.buyTogetherContainer = null;
    target.selectGoodsCheckbox = null;
    target.goodsImgImageview = null;
    target.accessoryTag = null;
    target.goodsNameTextview = null;
    target.goodsColorSize = null;
    target.greyMaskContainer = null;
    target.goodsItemTipsView = null;
    target.priceTextview = null;
    target.marketPriceTextView = null;
    target.qtyView = null;
  }
}
