/*
 * Binds the two image views of a double image ad holder to their layout ids and later clears them.
 * The constructor looks both views up in the given root view and stores them on the holder. Unbind
 * drops its holder reference first, so a second call throws, and then nulls both view fields so
 * the holder no longer refers to the views.
 */
package com.valvato.app.gearbest.model.home.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;

public class HotSaleProductAdapter$ImageADItemDoubleViewHolder_ViewBinding implements Unbinder {
  private HotSaleProductAdapter.ImageADItemDoubleViewHolder target;

  @UiThread
  public HotSaleProductAdapter$ImageADItemDoubleViewHolder_ViewBinding(
      HotSaleProductAdapter.ImageADItemDoubleViewHolder target, View source) {
    this.target = target;

    // Each required lookup stops construction with an exception if the id is absent from source or
    // holds a view of another type.
    target.iv_double_image_AD_left = Utils.findRequiredViewAsType(source, R.id.iv_double_image_AD_left, "field 'iv_double_image_AD_left'", CustomDraweeView.class);
    target.iv_double_image_AD_right = Utils.findRequiredViewAsType(source, R.id.iv_double_image_AD_right, "field 'iv_double_image_AD_right'", CustomDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HotSaleProductAdapter.ImageADItemDoubleViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_double_image_AD_left = null;
    target.iv_double_image_AD_right = null;
  }
}
