/*
 * Wires the four views of OrderTrackAdapter.ViewHolder from a track row by id and clears them in
 * unbind. tvLine is looked up with findRequiredView and kept as a plain View, while the other
 * three are cast to ImageView or TextView; any missing id throws during construction.
 */
package com.valvato.app.gearbest.model.cart.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;

public class OrderTrackAdapter$ViewHolder_ViewBinding implements Unbinder {
  private OrderTrackAdapter.ViewHolder holder;

  @UiThread
  public OrderTrackAdapter$ViewHolder_ViewBinding(OrderTrackAdapter.ViewHolder holder,
      View source) {
    this.holder = holder;

    holder.ivChecked = Utils.findRequiredViewAsType(source, R.id.iv_checked, "field 'ivChecked'", ImageView.class);
    holder.tvLine = Utils.findRequiredView(source, R.id.tv_line, "field 'tvLine'");
    holder.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
    holder.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderTrackAdapter.ViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Nulled before the fields so a second unbind throws instead of clearing again.
    this.holder = null;

    holder.ivChecked = null;
    holder.tvLine = null;
    holder.tvLocation = null;
    holder.tvTime = null;
  }
}
