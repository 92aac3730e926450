/*
 * Looks up the coupon screen's views in an inflated layout, stores them in fields of a
 * CouponCenterFragment, and sends clicks on the retry button to the fragment's onClick. The
 * constructor fills every field and the click hook in one pass on the UI thread. unbind undoes
 * both and may be called only once. The target field is the state that records whether the
 * bindings are still live.
 */
package com.valvato.app.gearbest.model.account.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.support.widget.recyclerview.LoadMoreRecyclerView;

public class CouponCenterFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind, which reads it to detect a repeated call.
   */
  private CouponCenterFragment target;

  /**
   * Held so that unbind can detach the listener installed on it.
   */
  private View repeatButton;

  @UiThread
  public CouponCenterFragment_ViewBinding(final CouponCenterFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or names a view of another type, so a
    // layout mismatch fails here instead of as a later null field.
    target.emptyContainer = Utils.findRequiredViewAsType(source, R.id.empty_coupon_container, "field 'emptyContainer'", LinearLayout.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", LinearLayout.class);
    target.networkView = Utils.findRequiredViewAsType(source, R.id.network_error_layout, "field 'networkView'", LinearLayout.class);
    target.swipeCoupon = Utils.findRequiredViewAsType(source, R.id.swipe_coupon, "field 'swipeCoupon'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.ry_coupon_center, "field 'recyclerView'", LoadMoreRecyclerView.class);
    target.tvGoMyCoupon = Utils.findRequiredViewAsType(source, R.id.tv_go_my_coupon, "field 'tvGoMyCoupon'", TextView.class);
    repeatButton = Utils.findRequiredView(source, R.id.repeat_button, "method 'onClick'");
    // The debouncing listener ignores clicks that follow too closely on one another, so a quick
    // double tap reaches onClick only once.
    repeatButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponCenterFragment target = this.target;
    // A second unbind lands here, because the first one already set this.target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emptyContainer = null;
    target.loadingView = null;
    target.networkView = null;
    target.swipeCoupon = null;
    target.recyclerView = null;
    target.tvGoMyCoupon = null;

    // Without this the view would keep the listener, and through it the fragment it captured.
    repeatButton.setOnClickListener(null);
    repeatButton = null;
  }
}
