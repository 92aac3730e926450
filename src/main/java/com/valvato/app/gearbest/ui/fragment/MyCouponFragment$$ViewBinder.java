/*
 * Fills the six MyCouponFragment view fields from an inflated coupon list layout and routes
 * repeat_button clicks to the fragment's onClick. Each view is found by id and cast to its field
 * type, and unbind nulls the fields again.
 */
package com.valvato.app.gearbest.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.widget.CenterDrawableButton;
import com.valvato.app.gearbest.widget.LoadMoreRecyclerView;

public class MyCouponFragment$$ViewBinder<T extends MyCouponFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.empty_coupon_container, "field 'emptyContainer'");
    target.emptyContainer = finder.<LinearLayout>castView(view, R.id.empty_coupon_container, "field 'emptyContainer'");
    // The one view here that also gets a listener; the DebouncingOnClickListener forwards to
    // target.onClick, which switches on the view id.
    view = finder.findRequiredView(source, R.id.repeat_button, "field 'repeatButton' and method 'onClick'");
    target.repeatButton = finder.<CenterDrawableButton>castView(view, R.id.repeat_button, "field 'repeatButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clickedView
        ) {
          target.onClick(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
    target.loadingView = finder.<LinearLayout>castView(view, R.id.loading_view, "field 'loadingView'");
    view = finder.findRequiredView(source, R.id.network_error_layout, "field 'networkView'");
    target.networkView = finder.<LinearLayout>castView(view, R.id.network_error_layout, "field 'networkView'");
    view = finder.findRequiredView(source, R.id.swipe_coupon, "field 'swipeCoupon'");
    target.swipeCoupon = finder.<SwipeRefreshLayout>castView(view, R.id.swipe_coupon, "field 'swipeCoupon'");
    // Field names differ from ids here, as recyclerview from recyclerview_coupon and networkView
    // from network_error_layout, so the description strings use the field names.
    view = finder.findRequiredView(source, R.id.recyclerview_coupon, "field 'recyclerview'");
    target.recyclerview = finder.<LoadMoreRecyclerView>castView(view, R.id.recyclerview_coupon, "field 'recyclerview'");
  }

  /**
   * Drops every view reference that bind assigned; the repeat_button listener stays on the view.
   */
  @Override public void unbind(T target) {
    target.emptyContainer = null;
    target.repeatButton = null;
    target.loadingView = null;
    target.networkView = null;
    target.swipeCoupon = null;
    target.recyclerview = null;
  }
}
