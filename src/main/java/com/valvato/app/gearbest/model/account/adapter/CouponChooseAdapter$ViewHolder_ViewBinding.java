/*
 * Binds the five views of a coupon choice row into a CouponChooseAdapter.ViewHolder and clears
 * them again. The constructor finds each view by id inside the source view and stores it in the
 * matching holder field. unbind drops the held target first and then nulls those fields, so a
 * second unbind throws IllegalStateException.
 */
package com.valvato.app.gearbest.model.account.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;

public class CouponChooseAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CouponChooseAdapter.ViewHolder target;

  @UiThread
  public CouponChooseAdapter$ViewHolder_ViewBinding(CouponChooseAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the given class, and the
    // quoted field name goes into that error message.
    target.couponPreferential = Utils.findRequiredViewAsType(source, R.id.coupon_preferential, "field 'couponPreferential'", TextView.class);
    target.couponConsume = Utils.findRequiredViewAsType(source, R.id.coupon_consume, "field 'couponConsume'", TextView.class);
    target.couponTip = Utils.findRequiredViewAsType(source, R.id.coupon_tip, "field 'couponTip'", TextView.class);
    target.tv_coupon_time = Utils.findRequiredViewAsType(source, R.id.coupon_time, "field 'tv_coupon_time'", TextView.class);
    target.iv_coupon_status = Utils.findRequiredViewAsType(source, R.id.iv_coupon_status, "field 'iv_coupon_status'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponChooseAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.couponPreferential = null;
    target.couponConsume = null;
    target.couponTip = null;
    target.tv_coupon_time = null;
    target.iv_coupon_status = null;
  }
}
