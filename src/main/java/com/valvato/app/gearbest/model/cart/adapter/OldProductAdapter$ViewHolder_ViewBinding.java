/*
 * Wires and clears the view fields of OldProductAdapter.ViewHolder. The constructor looks up each
 * view by id in the inflated row and casts it to the field's type, and unbind later nulls the same
 * fields. Utils.findRequiredViewAsType throws if an id is absent or the view has the wrong type,
 * so the row layout must contain all eight ids.
 */
package com.valvato.app.gearbest.model.cart.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;

public class OldProductAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; unbind uses null to detect a second call.
   */
  private OldProductAdapter.ViewHolder holder;

  @UiThread
  public OldProductAdapter$ViewHolder_ViewBinding(OldProductAdapter.ViewHolder holder,
      View source) {
    this.holder = holder;

    holder.ivProduct = Utils.findRequiredViewAsType(source, R.id.iv_product, "field 'ivProduct'", CustomDraweeView.class);
    holder.ivFittings = Utils.findRequiredViewAsType(source, R.id.iv_fittings, "field 'ivFittings'", ImageView.class);
    holder.tvProductName = Utils.findRequiredViewAsType(source, R.id.tv_product_name, "field 'tvProductName'", TextView.class);
    holder.tvProductPrice = Utils.findRequiredViewAsType(source, R.id.tv_product_price, "field 'tvProductPrice'", TextView.class);
    holder.tvProductColor = Utils.findRequiredViewAsType(source, R.id.tv_product_color, "field 'tvProductColor'", TextView.class);
    holder.accessoryTag = Utils.findRequiredViewAsType(source, R.id.accessory_tag, "field 'accessoryTag'", TextView.class);
    holder.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    holder.ll_product = Utils.findRequiredViewAsType(source, R.id.ll_product, "field 'll_product'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets the fields be cleared after this.holder is nulled, and a second unbind
    // throws IllegalStateException instead of clearing twice.
    OldProductAdapter.ViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.ivProduct = null;
    holder.ivFittings = null;
    holder.tvProductName = null;
    holder.tvProductPrice = null;
    holder.tvProductColor = null;
    holder.accessoryTag = null;
    holder.tvNum = null;
    holder.ll_product = null;
  }
}
