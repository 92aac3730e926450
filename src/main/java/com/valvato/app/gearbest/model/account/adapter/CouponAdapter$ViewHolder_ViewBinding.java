/*
 * Holds the Butterknife binding for one coupon row: the constructor looks up each view by id in
 * the row and assigns it to the matching field of CouponAdapter.ViewHolder, and unbind sets every
 * one of those fields back to null. Every lookup is required, so the row layout must contain all
 * thirteen ids or construction fails. A binding can be unbound once; a second call throws.
 */
package com.valvato.app.gearbest.model.account.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.support.widget.GBButton;

public class CouponAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The bound holder; set in the constructor and cleared in unbind, and its null value marks the
   * binding as already cleared.
   */
  private CouponAdapter.ViewHolder holder;

  @UiThread
  public CouponAdapter$ViewHolder_ViewBinding(CouponAdapter.ViewHolder holder, View source) {
    this.holder = holder;

    // findRequiredViewAsType both finds the view and casts it to the given class, using the quoted
    // field name in its error message when the id is absent.
    holder.couponPreferential = Utils.findRequiredViewAsType(source, R.id.coupon_preferential, "field 'couponPreferential'", TextView.class);
    holder.couponConsume = Utils.findRequiredViewAsType(source, R.id.coupon_consume, "field 'couponConsume'", TextView.class);
    holder.couponTitle = Utils.findRequiredViewAsType(source, R.id.coupon_title, "field 'couponTitle'", TextView.class);
    holder.couponShopInfoTv = Utils.findRequiredViewAsType(source, R.id.tv_coupon_shop_info, "field 'couponShopInfoTv'", TextView.class);
    holder.couponDescTv = Utils.findRequiredViewAsType(source, R.id.tv_coupon_desc, "field 'couponDescTv'", TextView.class);
    // morePlatformMsgTv is looked up as a LinearLayout, not a TextView; the adapter adds
    // description rows to it as children.
    holder.morePlatformMsgTv = Utils.findRequiredViewAsType(source, R.id.tv_more_platform_msg, "field 'morePlatformMsgTv'", LinearLayout.class);
    holder.couponClaim = Utils.findRequiredViewAsType(source, R.id.get_it_now, "field 'couponClaim'", GBButton.class);
    holder.couponTime = Utils.findRequiredViewAsType(source, R.id.coupon_time, "field 'couponTime'", TextView.class);
    holder.couponType = Utils.findRequiredViewAsType(source, R.id.coupon_type, "field 'couponType'", TextView.class);
    holder.iv_coupon_status = Utils.findRequiredViewAsType(source, R.id.iv_coupon_status, "field 'iv_coupon_status'", ImageView.class);
    holder.arrow_time = Utils.findRequiredViewAsType(source, R.id.arrow_time, "field 'arrow_time'", ImageView.class);
    // bg_date is looked up as a plain View, since the adapter only sets its background and click
    // listener.
    holder.bg_date = Utils.findRequiredView(source, R.id.bg_date, "field 'bg_date'");
    // gp_more is a ConstraintLayout Group, so its visibility change applies to the views it
    // references.
    holder.gp_more = Utils.findRequiredViewAsType(source, R.id.gp_more, "field 'gp_more'", Group.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponAdapter.ViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The reference is cleared before the fields so that a repeated call hits the check above.
    this.holder = null;

    holder.couponPreferential = null;
    holder.couponConsume = null;
    holder.couponTitle = null;
    holder.couponShopInfoTv = null;
    holder.couponDescTv = null;
    holder.morePlatformMsgTv = null;
    holder.couponClaim = null;
    holder.couponTime = null;
    holder.couponType = null;
    holder.iv_coupon_status = null;
    holder.arrow_time = null;
    holder.bg_date = null;
    holder.gp_more = null;
  }
}
