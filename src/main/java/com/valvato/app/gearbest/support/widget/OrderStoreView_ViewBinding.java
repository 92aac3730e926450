/*
 * Fills OrderStoreView's five view fields from its inflated children and clears them again on
 * unbind. The constructor looks up each id under source and casts the view to the field's type;
 * unbind nulls the same fields.
 */
package com.valvato.app.gearbest.support.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;

public class OrderStoreView_ViewBinding implements Unbinder {
  /**
   * Held between construction and unbind; null afterwards marks the bindings as cleared.
   */
  private OrderStoreView target;

  /**
   * Must run on the UI thread. source is the view whose subtree holds the ids; for this class it
   * is the OrderTotalCostView itself, after it has inflated its layout.
   */
  @UiThread
  public OrderStoreView_ViewBinding(OrderStoreView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is absent from source or has the wrong view type,
    // so store_layout must contain all five ids with matching types.
    target.tvStoreName = Utils.findRequiredViewAsType(source, R.id.store_name_view, "field 'tvStoreName'", TextView.class);
    target.ivArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'ivArrow'", ImageView.class);
    target.tvCoupon = Utils.findRequiredViewAsType(source, R.id.store_coupon_view, "field 'tvCoupon'", TextView.class);
    target.accessoryContainer = Utils.findRequiredViewAsType(source, R.id.accessory_container, "field 'accessoryContainer'", LinearLayout.class);
    target.llStoreTitle = Utils.findRequiredViewAsType(source, R.id.store_title_container, "field 'llStoreTitle'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderStoreView target = this.target;
    // target is set to null before the fields are cleared, so a second unbind call throws instead
    // of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvStoreName = null;
    target.ivArrow = null;
    target.tvCoupon = null;
    target.accessoryContainer = null;
    target.llStoreTitle = null;
  }
}
