/*
 * Wires a CouponCenterActivity to its inflated layout: the constructor looks up each view by id,
 * stores it in the activity's fields, and sends clicks on the two layouts to the activity's
 * onClick. unbind reverses all of that. The constructor must run first, and unbind may run only
 * once, because a second call finds target null and throws.
 */
package com.valvato.app.gearbest.model.account.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.support.widget.CustomViewPager;

public class CouponCenterActivity_ViewBinding implements Unbinder {
  private CouponCenterActivity target;

  /**
   * Kept so that unbind can detach the click listener after the activity's own layout_code field
   * has been cleared.
   */
  private View layoutCodeView;

  private View layoutCouponView;

  @UiThread
  public CouponCenterActivity_ViewBinding(final CouponCenterActivity target, View source) {
    this.target = target;

    View view;
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", CustomViewPager.class);
    // If the id is absent from source, the required lookup fails with an error that names this
    // description. The same View is then cast, stored and given the click listener.
    view = Utils.findRequiredView(source, R.id.layout_code, "field 'layout_code' and method 'onClick'");
    target.layout_code = Utils.castView(view, R.id.layout_code, "field 'layout_code'", LinearLayout.class);
    layoutCodeView = view;
    // Both layouts call target.onClick, which has to tell them apart by the clicked view's id. The
    // debouncing wrapper ignores further clicks until it re-enables itself after the current one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.iv_code = Utils.findRequiredViewAsType(source, R.id.iv_code, "field 'iv_code'", ImageView.class);
    target.tv_code = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tv_code'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_coupon, "field 'layout_coupon' and method 'onClick'");
    target.layout_coupon = Utils.castView(view, R.id.layout_coupon, "field 'layout_coupon'", LinearLayout.class);
    layoutCouponView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.iv_coupon = Utils.findRequiredViewAsType(source, R.id.iv_coupon, "field 'iv_coupon'", ImageView.class);
    target.tv_coupon = Utils.findRequiredViewAsType(source, R.id.tv_coupon, "field 'tv_coupon'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponCenterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail at the check above instead of
    // touching views again.
    this.target = null;

    target.viewpager = null;
    target.layout_code = null;
    target.iv_code = null;
    target.tv_code = null;
    target.layout_coupon = null;
    target.iv_coupon = null;
    target.tv_coupon = null;

    layoutCodeView.setOnClickListener(null);
    layoutCodeView = null;
    layoutCouponView.setOnClickListener(null);
    layoutCouponView = null;
  }
}
