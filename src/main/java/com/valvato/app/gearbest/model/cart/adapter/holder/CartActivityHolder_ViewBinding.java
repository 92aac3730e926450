/*
 * Attaches the activity holder's seven views. The constructor finds each one by id in the row
 * view, checks its type and stores it on the holder. unbind nulls the same seven fields once.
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

public class CartActivityHolder_ViewBinding implements Unbinder {
  private CartActivityHolder target;

  @UiThread
  public CartActivityHolder_ViewBinding(CartActivityHolder target, View source) {
    this.target = target;

    // A view that is missing or of the wrong class makes the lookup fail here, when the holder is
    // built, rather than later during binding.
    target.activityParentCb = Utils.findRequiredViewAsType(source, R.id.activity_parent_cb, "field 'activityParentCb'", ImageView.class);
    target.activityTitle1 = Utils.findRequiredViewAsType(source, R.id.activity_title_1, "field 'activityTitle1'", TextView.class);
    target.activityTitle2 = Utils.findRequiredViewAsType(source, R.id.activity_title_2, "field 'activityTitle2'", TextView.class);
    target.activityArrowRight = Utils.findRequiredViewAsType(source, R.id.activity_arrow_right, "field 'activityArrowRight'", ImageView.class);
    target.increasePurchaseContainer = Utils.findRequiredViewAsType(source, R.id.increase_purchase_container, "field 'increasePurchaseContainer'", LinearLayout.class);
    target.mergeOrderContainer = Utils.findRequiredViewAsType(source, R.id.merge_order_container, "field 'mergeOrderContainer'", LinearLayout.class);
    target.itemRedeemedContainer = Utils.findRequiredViewAsType(source, R.id.item_redeemed_container, "field 'itemRedeemedContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CartActivityHolder target = this.target;
    // The first unbind clears target, so any later call throws instead of nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activityParentCb = null;
    target.activityTitle1 = null;
    target.activityTitle2 = null;
    target.activityArrowRight = null;
    target.increasePurchaseContainer = null;
    target.mergeOrderContainer = null;
    target.itemRedeemedContainer = null;
  }
}
