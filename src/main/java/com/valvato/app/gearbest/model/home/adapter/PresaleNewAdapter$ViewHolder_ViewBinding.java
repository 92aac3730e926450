/*
 * Connects the fields of PresaleNewAdapter.ViewHolder to the views in a row layout. The
 * constructor looks up each view by id inside the given source view and stores it in the holder,
 * and unbind clears those fields again. unbind may run only once per binding, because a second
 * call finds no target and throws.
 */
package com.valvato.app.gearbest.model.home.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;

public class PresaleNewAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PresaleNewAdapter.ViewHolder target;

  @UiThread
  public PresaleNewAdapter$ViewHolder_ViewBinding(PresaleNewAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view is not of the requested
    // type, so the layout must contain all five views.
    target.iv_pic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'iv_pic'", CustomDraweeView.class);
    target.tv_goods_name = Utils.findRequiredViewAsType(source, R.id.tv_goods_name, "field 'tv_goods_name'", TextView.class);
    target.tv_shop_price = Utils.findRequiredViewAsType(source, R.id.tv_shop_price, "field 'tv_shop_price'", TextView.class);
    target.tv_left_day = Utils.findRequiredViewAsType(source, R.id.tv_left_day, "field 'tv_left_day'", TextView.class);
    target.tv_presold_number = Utils.findRequiredViewAsType(source, R.id.tv_presold_number, "field 'tv_presold_number'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PresaleNewAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_pic = null;
    target.tv_goods_name = null;
    target.tv_shop_price = null;
    target.tv_left_day = null;
    target.tv_presold_number = null;
  }
}
