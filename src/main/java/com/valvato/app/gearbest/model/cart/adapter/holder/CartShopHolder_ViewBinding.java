/*
 * Looks up the five views that CartShopHolder declares with @BindView under the source view and
 * stores them in its public fields; unbind nulls them. No listeners are set here, so any click
 * handling on these views is left to the code that uses the holder.
 */
package com.valvato.app.gearbest.model.cart.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;

public class CartShopHolder_ViewBinding implements Unbinder {
  private CartShopHolder target;

  @UiThread
  public CartShopHolder_ViewBinding(CartShopHolder target, View source) {
    this.target = target;

    // A missing id or a wrong view class throws IllegalStateException naming the field, so the
    // layout and the holder must match.
    target.storeNameView = Utils.findRequiredViewAsType(source, R.id.store_name_view, "field 'storeNameView'", TextView.class);
    target.ivArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'ivArrow'", ImageView.class);
    target.selectGoodsCheckbox = Utils.findRequiredViewAsType(source, R.id.select_goods_checkbox, "field 'selectGoodsCheckbox'", ImageView.class);
    target.storeCouponView = Utils.findRequiredViewAsType(source, R.id.store_coupon_view, "field 'storeCouponView'", TextView.class);
    target.storeTitleContainer = Utils.findRequiredViewAsType(source, R.id.store_title_container, "field 'storeTitleContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target first makes a second unbind throw.
    CartShopHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.storeNameView = null;
    target.ivArrow = null;
    target.selectGoodsCheckbox = null;
    target.storeCouponView = null;
    target.storeTitleContainer = null;
  }
}
