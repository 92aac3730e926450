/*
 * Connects CouponPopwindow's annotated fields and its click method to views inside the inflated
 * layout. The constructor looks up each required view by id, failing if it is missing or of the
 * wrong type, and gives three clickable views listeners that forward to target.onClick. unbind
 * undoes all of this, and it may be called only once.
 */
package com.valvato.app.gearbest.support.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;

public class CouponPopwindow_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; this null is the guard that makes a second unbind call throw.
   */
  private CouponPopwindow target;

  /**
   * The three clickable views are kept so that unbind can remove their listeners.
   */
  private View view2131298663;

  private View view2131296470;

  private View view2131297249;

  @UiThread
  public CouponPopwindow_ViewBinding(final CouponPopwindow target, View source) {
    this.target = target;

    View view;
    target.tvCouponNum = Utils.findRequiredViewAsType(source, R.id.tv_coupon_num, "field 'tvCouponNum'", TextView.class);
    target.tvNoCoupons = Utils.findRequiredViewAsType(source, R.id.tv_no_coupons, "field 'tvNoCoupons'", TextView.class);
    target.lvCoupon = Utils.findRequiredViewAsType(source, R.id.lv_coupon, "field 'lvCoupon'", ListView.class);
    // One lookup both fills the field and supplies the click target; castView checks that the view
    // is an ImageView.
    view = Utils.findRequiredView(source, R.id.iv_clear_coupon, "field 'iv_clear_coupon' and method 'onClick'");
    target.iv_clear_coupon = Utils.castView(view, R.id.iv_clear_coupon, "field 'iv_clear_coupon'", ImageView.class);
    view2131298663 = view;
    // The debouncing listener filters out rapid repeat clicks before onClick is called.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The confirm button and the clear label have no field of their own and only forward clicks.
    view = Utils.findRequiredView(source, R.id.btn_coupon, "method 'onClick'");
    view2131296470 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_clear_coupon, "method 'onClick'");
    view2131297249 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponPopwindow target = this.target;
    // A second call throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCouponNum = null;
    target.tvNoCoupons = null;
    target.lvCoupon = null;
    target.iv_clear_coupon = null;

    // Removing the listeners stops the views from holding a reference to the popup through its
    // click handlers.
    view2131298663.setOnClickListener(null);
    view2131298663 = null;
    view2131296470.setOnClickListener(null);
    view2131296470 = null;
    view2131297249.setOnClickListener(null);
    view2131297249 = null;
  }
}
