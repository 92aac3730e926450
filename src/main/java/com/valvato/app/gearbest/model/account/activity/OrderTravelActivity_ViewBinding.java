/*
 * Connects an OrderTravelActivity to its layout by finding seven views in a source view and
 * storing them in the activity's fields, then clears those fields again in unbind. The constructor
 * must run on the UI thread with a source that contains every id. unbind may be called only once
 * per binding.
 */
package com.valvato.app.gearbest.model.account.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.support.widget.CenterDrawableButton;
import com.valvato.app.gearbest.support.widget.CustomTabLayoutView;

public class OrderTravelActivity_ViewBinding implements Unbinder {
  private OrderTravelActivity target;

  @UiThread
  public OrderTravelActivity_ViewBinding(OrderTravelActivity target, View source) {
    this.target = target;

    target.topTitle = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'topTitle'", CustomTabLayoutView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.llMorePackage = Utils.findRequiredViewAsType(source, R.id.ll_more_package, "field 'llMorePackage'", LinearLayout.class);
    target.llOnePackage = Utils.findRequiredViewAsType(source, R.id.ll_one_package, "field 'llOnePackage'", FrameLayout.class);
    target.networkErrorMsg = Utils.findRequiredViewAsType(source, R.id.network_error_msg, "field 'networkErrorMsg'", TextView.class);
    target.repeatButton = Utils.findRequiredViewAsType(source, R.id.repeat_button, "field 'repeatButton'", CenterDrawableButton.class);
    target.networkErrorLayout = Utils.findRequiredViewAsType(source, R.id.network_error_layout, "field 'networkErrorLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderTravelActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later unbind call hits the check above and throws instead
    // of clearing twice.
    this.target = null;

    target.topTitle = null;
    target.viewPager = null;
    target.llMorePackage = null;
    target.llOnePackage = null;
    target.networkErrorMsg = null;
    target.repeatButton = null;
    target.networkErrorLayout = null;
  }
}
