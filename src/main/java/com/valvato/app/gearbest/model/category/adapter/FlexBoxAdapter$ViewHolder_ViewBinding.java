/*
 * Links the cbCoupon field of a FlexBoxAdapter.ViewHolder to the cb_coupon checkbox in the coupon
 * row, and nulls it on unbind. The lookup fails with the quoted field description when the id is
 * missing or the view is not a CheckBox.
 */
package com.valvato.app.gearbest.model.category.adapter;

import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;

public class FlexBoxAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FlexBoxAdapter.ViewHolder target;

  @UiThread
  public FlexBoxAdapter$ViewHolder_ViewBinding(FlexBoxAdapter.ViewHolder target, View source) {
    this.target = target;

    target.cbCoupon = Utils.findRequiredViewAsType(source, R.id.cb_coupon, "field 'cbCoupon'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FlexBoxAdapter.ViewHolder target = this.target;
    // A second unbind throws, because target was already cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cbCoupon = null;
  }
}
