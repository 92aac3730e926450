/*
 * ButterKnife binder for HotSalesFragment. The constructor looks up the list and the pull-refresh
 * layout by id in the given view and assigns them to the fragment's fields; findRequiredViewAsType
 * requires both views to be present. unbind sets those fields back to null.
 */
package com.valvato.app.gearbest.model.home.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gearbest.pullrefreshlayout.PullRefreshLayout;
import com.valvato.app.gearbest.R;

public class HotSalesFragment_ViewBinding implements Unbinder {
  private HotSalesFragment target;

  @UiThread
  public HotSalesFragment_ViewBinding(HotSalesFragment target, View source) {
    this.target = target;

    target.hot_sale_product_list_rv = Utils.findRequiredViewAsType(source, R.id.hot_sale_product_list_rv, "field 'hot_sale_product_list_rv'", RecyclerView.class);
    target.hot_sale_refresh_to_next = Utils.findRequiredViewAsType(source, R.id.hot_sale_refresh_to_next, "field 'hot_sale_refresh_to_next'", PullRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HotSalesFragment target = this.target;
    // A second unbind call throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hot_sale_product_list_rv = null;
    target.hot_sale_refresh_to_next = null;
  }
}
