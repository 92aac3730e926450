/*
 * Stores the title text view and the clear-all image of CartUnValidHolder in its fields and nulls
 * them on unbind. The click listener on the image is set by the holder's bindGoods, not here.
 */
package com.valvato.app.gearbest.model.cart.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;

public class CartUnValidHolder_ViewBinding implements Unbinder {
  private CartUnValidHolder target;

  @UiThread
  public CartUnValidHolder_ViewBinding(CartUnValidHolder target, View source) {
    this.target = target;

    // Throws IllegalStateException if either id is missing or the view is of another class.
    target.unValidTitleTv = Utils.findRequiredViewAsType(source, R.id.un_valid_title_tv, "field 'unValidTitleTv'", TextView.class);
    target.clearAllContainer = Utils.findRequiredViewAsType(source, R.id.clear_all_container, "field 'clearAllContainer'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Nulling target first makes repeat calls throw.
    CartUnValidHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.unValidTitleTv = null;
    target.clearAllContainer = null;
  }
}
