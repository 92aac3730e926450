/*
 * Fills CouponCenterList's view fields with the views found by id under the given root, and sends
 * repeat_button clicks to its onClick. The findRequired calls throw if a view is missing or has
 * the wrong type. unbind clears every field and the click listener.
 */
package com.valvato.app.gearbest.model.account.manager;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.support.widget.PagerSlidingTabStrip;

public class CouponCenterList_ViewBinding implements Unbinder {
  private CouponCenterList target;

  /**
   * Kept so unbind can remove the listener it set.
   */
  private View repeatButton;

  @UiThread
  public CouponCenterList_ViewBinding(final CouponCenterList target, View source) {
    this.target = target;

    View view;
    target.tabstrip_line = Utils.findRequiredView(source, R.id.tabstrip_line, "field 'tabstrip_line'");
    target.tabstrip = Utils.findRequiredViewAsType(source, R.id.tabstrip, "field 'tabstrip'", PagerSlidingTabStrip.class);
    target.couponPager = Utils.findRequiredViewAsType(source, R.id.coupon_pager, "field 'couponPager'", ViewPager.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", LinearLayout.class);
    target.emptyContainer = Utils.findRequiredViewAsType(source, R.id.empty_coupon_container, "field 'emptyContainer'", LinearLayout.class);
    target.networkView = Utils.findRequiredViewAsType(source, R.id.network_error_layout, "field 'networkView'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.repeat_button, "method 'onClick'");
    repeatButton = view;
    // The debouncing listener drops clicks that follow another click in quick succession.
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
    CouponCenterList target = this.target;
    // The first call clears target, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabstrip_line = null;
    target.tabstrip = null;
    target.couponPager = null;
    target.loadingView = null;
    target.emptyContainer = null;
    target.networkView = null;

    repeatButton.setOnClickListener(null);
    repeatButton = null;
  }
}
