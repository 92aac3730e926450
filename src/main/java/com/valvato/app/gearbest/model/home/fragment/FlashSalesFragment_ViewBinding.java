/*
 * Connects a FlashSalesFragment to its inflated layout. The constructor looks up each required
 * view in source, stores it in the matching fragment field, and gives the category and type rows
 * debounced click listeners that call the fragment's onClick. unbind reverses this by nulling the
 * fields and removing both listeners. It may run only once per binding.
 */
package com.valvato.app.gearbest.model.home.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.support.widget.loopviewpager.CustomLoopViewPager;
import com.valvato.app.gearbest.support.widget.recyclerview.LoadMoreRecyclerView;
import com.google.android.material.appbar.AppBarLayout;

public class FlashSalesFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first in unbind; a null here marks the binding as already
   * released.
   */
  private FlashSalesFragment target;

  /**
   * Kept so unbind can remove the click listener; that listener captures the fragment, so leaving
   * it attached keeps the fragment reachable from the view.
   */
  private View rlCategoryView;

  private View rlTypeView;

  /**
   * Runs on the main thread, where the layout's views live.
   */
  @UiThread
  public FlashSalesFragment_ViewBinding(final FlashSalesFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from source, and the quoted text names the field in
    // that error. A layout that lacks any of these ids therefore fails here, during binding,
    // rather than later in use.
    target.dimWindowView = Utils.findRequiredView(source, R.id.dim_window_view, "field 'dimWindowView'");
    target.flashSaleRecyclerView = Utils.findRequiredViewAsType(source, R.id.flash_sale_recyclerView, "field 'flashSaleRecyclerView'", LoadMoreRecyclerView.class);
    target.loadingView = Utils.findRequiredView(source, R.id.layout_loading, "field 'loadingView'");
    target.flashSalesViewPager = Utils.findRequiredViewAsType(source, R.id.flash_sales_viewPager, "field 'flashSalesViewPager'", CustomLoopViewPager.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.flash_sales_appbarLayout, "field 'appBarLayout'", AppBarLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.flash_sales_refreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.ivBackTop = Utils.findRequiredViewAsType(source, R.id.iv_back_top, "field 'ivBackTop'", ImageView.class);
    target.tvCategory = Utils.findRequiredViewAsType(source, R.id.tv_category, "field 'tvCategory'", TextView.class);
    target.ivCategory = Utils.findRequiredViewAsType(source, R.id.iv_category, "field 'ivCategory'", ImageView.class);
    // Fetched as a plain View first so the same object can be cast into the field and also receive
    // the listener.
    view = Utils.findRequiredView(source, R.id.rl_category, "field 'rlCategory' and method 'onClick'");
    // castView throws if this view is not a LinearLayout, the type the field expects.
    target.rlCategory = Utils.castView(view, R.id.rl_category, "field 'rlCategory'", LinearLayout.class);
    rlCategoryView = view;
    // DebouncingOnClickListener drops a further click that arrives before the main thread
    // re-enables clicking, so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Both rows route to the same onClick with the clicked view, so telling them apart is left
        // to that method.
        target.onClick(clickedView);
      }
    });
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.ivType = Utils.findRequiredViewAsType(source, R.id.iv_type, "field 'ivType'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_type, "field 'rlType' and method 'onClick'");
    target.rlType = Utils.castView(view, R.id.rl_type, "field 'rlType'", LinearLayout.class);
    rlTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // Typed lookups also check the view's class and throw on a mismatch.
    target.chooseView = Utils.findRequiredViewAsType(source, R.id.chooseView, "field 'chooseView'", ConstraintLayout.class);
    target.layout_content = Utils.findRequiredView(source, R.id.layout_content, "field 'layout_content'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FlashSalesFragment target = this.target;
    // A second unbind throws here because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binding counts as released even if a later step fails.
    this.target = null;

    // Nulling each field lets the views be collected while the fragment object itself lives on.
    target.dimWindowView = null;
    target.flashSaleRecyclerView = null;
    target.loadingView = null;
    target.flashSalesViewPager = null;
    target.appBarLayout = null;
    target.swipeRefreshLayout = null;
    target.ivBackTop = null;
    target.tvCategory = null;
    target.ivCategory = null;
    target.rlCategory = null;
    target.tvType = null;
    target.ivType = null;
    target.rlType = null;
    target.chooseView = null;
    target.layout_content = null;

    // Removing the listener drops the view's hold on the captured fragment before the stored view
    // reference is released.
    rlCategoryView.setOnClickListener(null);
    rlCategoryView = null;
    rlTypeView.setOnClickListener(null);
    rlTypeView = null;
  }
}
