/*
 * Connects the hot-sale activity's ten view fields to the views found by id in a source view, and
 * clears those fields on unbind. The constructor looks up each id and checks it against the
 * field's type; unbind sets every field to null and may be called only once.
 */
package com.valvato.app.gearbest.model.home.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.support.widget.CustomViewPager;
import com.valvato.app.gearbest.support.widget.NoContentView;
import com.valvato.app.gearbest.support.widget.loopviewpager.CustomLoopViewPager;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

public class HotSalesActivity_ViewBinding implements Unbinder {
  private com.valvato.app.gearbest.model.home.activity.HotSalesActivity target;

  @UiThread
  public HotSalesActivity_ViewBinding(com.valvato.app.gearbest.model.home.activity.HotSalesActivity target,
                                      View source) {
    this.target = target;

    // Each lookup is required: an absent id or a view of the wrong type raises an error, and the
    // quoted description names the field in that error.
    target.main_coordinator_container = Utils.findRequiredViewAsType(source, R.id.main_coordinator_container, "field 'main_coordinator_container'", CoordinatorLayout.class);
    target.hot_sales_pager = Utils.findRequiredViewAsType(source, R.id.hot_sales_pager, "field 'hot_sales_pager'", CustomViewPager.class);
    target.category_tab = Utils.findRequiredViewAsType(source, R.id.categories_tab, "field 'category_tab'", TabLayout.class);
    target.loading_view = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loading_view'", LinearLayout.class);
    target.banners_pager = Utils.findRequiredViewAsType(source, R.id.banners_pager, "field 'banners_pager'", CustomLoopViewPager.class);
    target.hot_sales_refreshLayout = Utils.findRequiredViewAsType(source, R.id.hot_sales_refreshLayout, "field 'hot_sales_refreshLayout'", SwipeRefreshLayout.class);
    target.categories_app_bar = Utils.findRequiredViewAsType(source, R.id.categories_app_bar, "field 'categories_app_bar'", AppBarLayout.class);
    target.network_error_layout = Utils.findRequiredViewAsType(source, R.id.network_error_layout, "field 'network_error_layout'", LinearLayout.class);
    target.noContentView = Utils.findRequiredViewAsType(source, R.id.noContentView, "field 'noContentView'", NoContentView.class);
    target.iv_back_top = Utils.findRequiredViewAsType(source, R.id.iv_back_top, "field 'iv_back_top'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    com.valvato.app.gearbest.model.home.activity.HotSalesActivity target = this.target;
    // A second call fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field stops the activity from holding on to its views after unbind; the
    // activity's code must not use these fields afterwards.
    target.main_coordinator_container = null;
    target.hot_sales_pager = null;
    target.category_tab = null;
    target.loading_view = null;
    target.banners_pager = null;
    target.hot_sales_refreshLayout = null;
    target.categories_app_bar = null;
    target.network_error_layout = null;
    target.noContentView = null;
    target.iv_back_top = null;
  }
}
