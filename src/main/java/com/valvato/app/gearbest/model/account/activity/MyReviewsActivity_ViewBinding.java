/*
 * Assigns MyReviewsActivity's tab layout and pager from an inflated layout by id and type. unbind
 * clears both views and the target reference, so the activity's views are no longer held
 * afterwards.
 */
package com.valvato.app.gearbest.model.account.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.support.widget.CustomTabLayoutView;
import com.valvato.app.gearbest.support.widget.CustomViewPager;

public class MyReviewsActivity_ViewBinding implements Unbinder {
  private MyReviewsActivity target;

  @UiThread
  public MyReviewsActivity_ViewBinding(MyReviewsActivity target, View source) {
    this.target = target;

    target.reviewTablayout = Utils.findRequiredViewAsType(source, R.id.review_indicator, "field 'reviewTablayout'", CustomTabLayoutView.class);
    target.reviewVp = Utils.findRequiredViewAsType(source, R.id.review_pager, "field 'reviewVp'", CustomViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyReviewsActivity target = this.target;
    // Throws on a second call, so the binding can be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.reviewTablayout = null;
    target.reviewVp = null;
  }
}
