/*
 * Attaches the divider holder's single view by id when the holder is created, and nulls it on
 * unbind, which works only once.
 */
package com.valvato.app.gearbest.model.cart.adapter.holder;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;

public class CartDividerHolder_ViewBinding implements Unbinder {
  private CartDividerHolder target;

  @UiThread
  public CartDividerHolder_ViewBinding(CartDividerHolder target, View source) {
    this.target = target;

    // Uses the plain lookup without a cast, because the field is declared as View.
    target.bottomCornerView = Utils.findRequiredView(source, R.id.bottom_corner_view, "field 'bottomCornerView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CartDividerHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a repeated unbind throw.
    this.target = null;

    target.bottomCornerView = null;
  }
}
