/*
 * Binds the coupon fragment's panels, list and back-to-top button from the inflated layout and
 * forwards taps on the repeat button to the fragment's onClick. Every lookup is required, so a
 * layout missing any of these ids fails in the constructor with the quoted field text. unbind
 * clears the fields, detaches the listener and may run only once.
 */
package com.valvato.app.gearbest.model.account.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.support.widget.recyclerview.LoadMoreRecyclerView;

public class MyCouponFragment_ViewBinding implements Unbinder {
  private MyCouponFragment target;

  /**
   * The repeat button has no fragment field; this reference exists only so unbind can remove its
   * listener.
   */
  private View viewRepeatButton;

  @UiThread
  public MyCouponFragment_ViewBinding(final MyCouponFragment target, View source) {
    this.target = target;

    View view;
    target.emptyContainer = Utils.findRequiredViewAsType(source, R.id.empty_coupon_container, "field 'emptyContainer'", LinearLayout.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", LinearLayout.class);
    target.networkView = Utils.findRequiredViewAsType(source, R.id.network_error_layout, "field 'networkView'", LinearLayout.class);
    target.swipeCoupon = Utils.findRequiredViewAsType(source, R.id.swipe_coupon, "field 'swipeCoupon'", SwipeRefreshLayout.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.ry_my_coupon, "field 'recyclerview'", LoadMoreRecyclerView.class);
    target.ivBackTop = Utils.findRequiredViewAsType(source, R.id.iv_back_top, "field 'ivBackTop'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.repeat_button, "method 'onClick'");
    viewRepeatButton = view;
    // Debounced forwarding keeps rapid repeat taps from each starting a reload of page 1.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Nulling target before clearing makes a second unbind throw instead of running twice.
    MyCouponFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emptyContainer = null;
    target.loadingView = null;
    target.networkView = null;
    target.swipeCoupon = null;
    target.recyclerview = null;
    target.ivBackTop = null;

    // Detaching the listener releases the anonymous class that captured the fragment.
    viewRepeatButton.setOnClickListener(null);
    viewRepeatButton = null;
  }
}
