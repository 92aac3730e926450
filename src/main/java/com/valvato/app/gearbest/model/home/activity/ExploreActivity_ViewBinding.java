/*
 * Fills ExploreActivity's view fields by looking each id up in the source view, failing with an
 * exception if a required view is missing. The repeat button also gets a debouncing click listener
 * that forwards to target.onClick. unbind clears every field and that listener, and it works only
 * once, since a second call finds target null and throws.
 */
package com.valvato.app.gearbest.model.home.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.support.widget.CustomViewPager;
import com.valvato.app.gearbest.support.widget.NoContentView;
import com.valvato.app.gearbest.support.widget.PagerSlidingTabStrip;
import com.valvato.app.gearbest.support.widget.loopviewpager.CustomLoopViewPager;
import com.google.android.material.appbar.AppBarLayout;

public class ExploreActivity_ViewBinding implements Unbinder {
  private ExploreActivity target;

  /**
   * Kept separately so unbind can still detach the listener after target's fields are nulled.
   */
  private View repeatButtonView;

  @UiThread
  public ExploreActivity_ViewBinding(final ExploreActivity target, View source) {
    this.target = target;

    View view;
    target.loading_view = Utils.findRequiredView(source, R.id.loading_view, "field 'loading_view'");
    target.network_error_layout = Utils.findRequiredView(source, R.id.network_error_layout, "field 'network_error_layout'");
    view = Utils.findRequiredView(source, R.id.repeat_button, "field 'repeat_button' and method 'onClick'");
    target.repeat_button = view;
    repeatButtonView = view;
    // The debouncing listener ignores a second click arriving during the same debounce window, so
    // a double tap does not start two reloads.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.noContentView = Utils.findRequiredViewAsType(source, R.id.noContentView, "field 'noContentView'", NoContentView.class);
    target.vp_banner = Utils.findRequiredViewAsType(source, R.id.vp_banner, "field 'vp_banner'", CustomLoopViewPager.class);
    target.tabstrip = Utils.findRequiredViewAsType(source, R.id.tabstrip, "field 'tabstrip'", PagerSlidingTabStrip.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", CustomViewPager.class);
    target.swipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipe'", SwipeRefreshLayout.class);
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExploreActivity target = this.target;
    // The null check on target makes a repeated unbind fail loudly instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loading_view = null;
    target.network_error_layout = null;
    target.repeat_button = null;
    target.noContentView = null;
    target.vp_banner = null;
    target.tabstrip = null;
    target.viewpager = null;
    target.swipe = null;
    target.appbar = null;

    // Detaches the listener so the button no longer holds a reference back to the activity.
    repeatButtonView.setOnClickListener(null);
    repeatButtonView = null;
  }
}
