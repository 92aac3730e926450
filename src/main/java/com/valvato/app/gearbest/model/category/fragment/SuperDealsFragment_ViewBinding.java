/*
 * Butter Knife binder for SuperDealsFragment: the constructor assigns each @BindView field from
 * the inflated source view by id, and unbind sets them back to null. Utils.findRequiredView and
 * findRequiredViewAsType throw when a view is absent or of the wrong type. The stub-based views
 * (error, empty and their children) are not bound here; the fragment inflates them lazily.
 */
package com.valvato.app.gearbest.model.category.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.support.widget.loopviewpager.CustomLoopViewPager;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;

public class SuperDealsFragment_ViewBinding implements Unbinder {
  private SuperDealsFragment target;

  @UiThread
  public SuperDealsFragment_ViewBinding(SuperDealsFragment target, View source) {
    this.target = target;

    target.bannerGrabVp = Utils.findRequiredViewAsType(source, R.id.grab_banner_viewPager, "field 'bannerGrabVp'", CustomLoopViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appBarLayout'", AppBarLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.goods_grab_viewpager, "field 'viewpager'", ViewPager.class);
    target.loadingView = Utils.findRequiredView(source, R.id.layout_loading, "field 'loadingView'");
    target.topBack = Utils.findRequiredViewAsType(source, R.id.iv_back_top, "field 'topBack'", ImageView.class);
    target.collapsingToolbar = Utils.findRequiredViewAsType(source, R.id.collapsingToolbar, "field 'collapsingToolbar'", CollapsingToolbarLayout.class);
    target.layout_content = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'layout_content'", CoordinatorLayout.class);
    target.dimWindowView = Utils.findRequiredView(source, R.id.dim_window_view, "field 'dimWindowView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SuperDealsFragment target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so the binder no longer holds the fragment.
    this.target = null;

    target.bannerGrabVp = null;
    target.tabLayout = null;
    target.appBarLayout = null;
    target.viewpager = null;
    target.loadingView = null;
    target.topBack = null;
    target.collapsingToolbar = null;
    target.layout_content = null;
    target.dimWindowView = null;
  }
}
