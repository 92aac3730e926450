/*
 * Looks up the coupon row's four text views and its date background view by resource id and stores
 * them in the holder's fields, then clears those fields again in unbind. Each required lookup
 * throws if the id is missing from the row or the view has the wrong type.
 */
package com.valvato.app.gearbest.model.home.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;

public class GoodsCouponAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GoodsCouponAdapter.ViewHolder target;

  @UiThread
  public GoodsCouponAdapter$ViewHolder_ViewBinding(GoodsCouponAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.couponMoney = Utils.findRequiredViewAsType(source, R.id.coupon_preferential, "field 'couponMoney'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.coupon_consume, "field 'description'", TextView.class);
    target.getItNow = Utils.findRequiredViewAsType(source, R.id.get_it_now, "field 'getItNow'", TextView.class);
    target.timeForCoupon = Utils.findRequiredViewAsType(source, R.id.coupon_time, "field 'timeForCoupon'", TextView.class);
    target.bg_date = Utils.findRequiredView(source, R.id.bg_date, "field 'bg_date'");
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsCouponAdapter.ViewHolder target = this.target;
    // unbind can run only once per binding: the first call nulls target just below, so any later
    // call ends here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.couponMoney = null;
    target.description = null;
    target.getItNow = null;
    target.timeForCoupon = null;
    target.bg_date = null;
  }
}
