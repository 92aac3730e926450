/*
 * Looks up the single ad image inside the holder's root view when the binding is built and stores
 * it on the holder. Unbind clears that field and its own target reference, and throws if the
 * bindings were already cleared.
 */
package com.valvato.app.gearbest.model.home.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;

public class HotSaleProductAdapter$ImageADItemSingleViewHolder_ViewBinding implements Unbinder {
  private HotSaleProductAdapter.ImageADItemSingleViewHolder target;

  @UiThread
  public HotSaleProductAdapter$ImageADItemSingleViewHolder_ViewBinding(
      HotSaleProductAdapter.ImageADItemSingleViewHolder target, View source) {
    this.target = target;

    target.iv_single_image_AD = Utils.findRequiredViewAsType(source, R.id.iv_single_image_AD, "field 'iv_single_image_AD'", CustomDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HotSaleProductAdapter.ImageADItemSingleViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the field means a repeated unbind fails at the null check above.
    this.target = null;

    target.iv_single_image_AD = null;
  }
}
