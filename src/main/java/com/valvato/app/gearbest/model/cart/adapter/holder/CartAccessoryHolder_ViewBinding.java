/*
 * Attaches the holder's toggle field: the constructor finds the ImageView by id in the row view
 * and stores it on the holder, and unbind nulls it again.
 */
package com.valvato.app.gearbest.model.cart.adapter.holder;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;

public class CartAccessoryHolder_ViewBinding implements Unbinder {
  private CartAccessoryHolder target;

  @UiThread
  public CartAccessoryHolder_ViewBinding(CartAccessoryHolder target, View source) {
    this.target = target;

    target.accessoryParentCb = Utils.findRequiredViewAsType(source, R.id.accessory_parent_cb, "field 'accessoryParentCb'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CartAccessoryHolder target = this.target;
    // Clearing target makes a second unbind throw here instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.accessoryParentCb = null;
  }
}
