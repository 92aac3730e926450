/*
 * Wires the two text views of OrderPickUpBoxListAdapter.ViewHolder from a row by id, each required
 * to exist and be a TextView, and unbind nulls them again. A second unbind throws
 * IllegalStateException because holder is then null.
 */
package com.valvato.app.gearbest.model.cart.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;

public class OrderPickUpBoxListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private OrderPickUpBoxListAdapter.ViewHolder holder;

  @UiThread
  public OrderPickUpBoxListAdapter$ViewHolder_ViewBinding(
      OrderPickUpBoxListAdapter.ViewHolder holder, View source) {
    this.holder = holder;

    // orderNumber is bound to the view with id tv_order_name.
    holder.orderNumber = Utils.findRequiredViewAsType(source, R.id.tv_order_name, "field 'orderNumber'", TextView.class);
    holder.tvPickUpBox = Utils.findRequiredViewAsType(source, R.id.tv_pick_up_box, "field 'tvPickUpBox'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderPickUpBoxListAdapter.ViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.orderNumber = null;
    holder.tvPickUpBox = null;
  }
}
