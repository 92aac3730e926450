/*
 * Binds GetPointsView's five annotated fields. Each id is found in the source through the Finder,
 * cast, and stored, and the two tab views get a debounced click listener that forwards to
 * target.onClick. unbind nulls the same five fields, so the target no longer holds the views.
 */
package com.valvato.app.gearbest.widget.myview;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvato.app.gearbest.R;

public class GetPointsView$$ViewBinder<T extends com.valvato.app.gearbest.widget.myview.GetPointsView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this description when the id is absent, so every id bound here
    // must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.tv_gadget_deals, "field 'tvGadgetDeals' and method 'onClick'");
    target.tvGadgetDeals = finder.castView(view, R.id.tv_gadget_deals, "field 'tvGadgetDeals'");
    // The DebouncingOnClickListener ignores further clicks until the current click has been
    // posted, so a rapid double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_flash_sale, "field 'tvFlashSale' and method 'onClick'");
    target.tvFlashSale = finder.castView(view, R.id.tv_flash_sale, "field 'tvFlashSale'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The last three views are bound as fields only and get no listener.
    view = finder.findRequiredView(source, R.id.tv_number_points_detail, "field 'tvPointsDetail'");
    target.tvPointsDetail = finder.castView(view, R.id.tv_number_points_detail, "field 'tvPointsDetail'");
    view = finder.findRequiredView(source, R.id.flash_sales_horizontalsv, "field 'getPointsContainer'");
    target.getPointsContainer = finder.castView(view, R.id.flash_sales_horizontalsv, "field 'getPointsContainer'");
    view = finder.findRequiredView(source, R.id.deals_horizontalsv, "field 'usePointsContainer'");
    target.usePointsContainer = finder.castView(view, R.id.deals_horizontalsv, "field 'usePointsContainer'");
  }

  /**
   * Only the fields are cleared; the click listeners stay on the views.
   */
  @Override public void unbind(T target) {
    target.tvGadgetDeals = null;
    target.tvFlashSale = null;
    target.tvPointsDetail = null;
    target.getPointsContainer = null;
    target.usePointsContainer = null;
  }
}
