/*
 * Connects the wallet list screen's fields to its layout views. bind looks up each required view
 * by resource id, casts it to the field's type and stores it on the target. unbind clears the same
 * five fields back to null. Each quoted string names the field a lookup fills, and ButterKnife
 * uses it in its error messages.
 */
package com.valvato.app.gearbest.ui;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.widget.LoadMoreRecyclerView;
import com.valvato.app.gearbest.widget.myview.NoContentView;

public class WalletListActivity$$ViewBinder<T extends WalletListActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws when an id is absent, so a layout missing any of these views fails
   * here instead of leaving a null field. castView checks the view against the declared field
   * type.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.noContentView, "field 'emptyView'");
    target.emptyView = (NoContentView) finder.castView(view, R.id.noContentView, "field 'emptyView'");
    view = finder.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
    target.loadingView = (LinearLayout) finder.castView(view, R.id.loading_view, "field 'loadingView'");
    view = finder.findRequiredView(source, R.id.swipe_my_wallet_list, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = (SwipeRefreshLayout) finder.castView(view, R.id.swipe_my_wallet_list, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.rl_my_wallet_list, "field 'recyclerView'");
    target.recyclerView = (LoadMoreRecyclerView) finder.castView(view, R.id.rl_my_wallet_list, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.network_error_layout, "field 'network_error_layout'");
    target.network_error_layout = (LinearLayout) finder.castView(view, R.id.network_error_layout, "field 'network_error_layout'");
  }

  /**
   * Drops the view references so the activity no longer holds them after teardown.
   */
  @Override public void unbind(T target) {
    target.emptyView = null;
    target.loadingView = null;
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.network_error_layout = null;
  }
}
