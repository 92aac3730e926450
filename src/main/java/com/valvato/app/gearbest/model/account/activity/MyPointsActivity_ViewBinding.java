/*
 * Connects MyPointsActivity's annotated view fields to the views of an inflated layout and later
 * releases them. The constructor looks up each view by id and expected type and writes it directly
 * into the target's package-private fields. unbind then clears the target reference and all of
 * those fields, so the views can no longer be reached through this binding.
 */
package com.valvato.app.gearbest.model.account.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.support.widget.CustomTabLayoutView;
import com.valvato.app.gearbest.support.widget.loopviewpager.CustomLoopViewPager;

public class MyPointsActivity_ViewBinding implements Unbinder {
  private MyPointsActivity target;

  @UiThread
  public MyPointsActivity_ViewBinding(MyPointsActivity target, View source) {
    this.target = target;

    // This lookup is required: the description string names the field, so a missing or wrongly
    // typed view is reported against that field.
    target.point_pager = Utils.findRequiredViewAsType(source, R.id.point_pager, "field 'point_pager'", ViewPager.class);
    target.point_indicator = Utils.findRequiredViewAsType(source, R.id.point_indicator, "field 'point_indicator'", CustomTabLayoutView.class);
    target.my_points_balance_textview = Utils.findRequiredViewAsType(source, R.id.my_points_balance_textview, "field 'my_points_balance_textview'", TextView.class);
    target.bannerVp = Utils.findRequiredViewAsType(source, R.id.banner_viewPager, "field 'bannerVp'", CustomLoopViewPager.class);
    target.expiredPointContainer = Utils.findRequiredViewAsType(source, R.id.expired_point_container, "field 'expiredPointContainer'", LinearLayout.class);
    target.expiredPointMsgTv = Utils.findRequiredViewAsType(source, R.id.expired_point_msg_tv, "field 'expiredPointMsgTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyPointsActivity target = this.target;
    // A second unbind finds the target already null and throws, so each binding can be cleared
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.point_pager = null;
    target.point_indicator = null;
    target.my_points_balance_textview = null;
    target.bannerVp = null;
    target.expiredPointContainer = null;
    target.expiredPointMsgTv = null;
  }
}
