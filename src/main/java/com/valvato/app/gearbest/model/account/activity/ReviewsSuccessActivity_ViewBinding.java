/*
 * Binds the activity's fields to views. The constructor looks up frg_reviews and
 * my_review_item_button in the given root view and throws if either is missing or of the wrong
 * type. unbind nulls both fields and throws on a second call, because the first call already
 * dropped the target.
 */
package com.valvato.app.gearbest.model.account.activity;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;

public class ReviewsSuccessActivity_ViewBinding implements Unbinder {
  private ReviewsSuccessActivity target;

  @UiThread
  public ReviewsSuccessActivity_ViewBinding(ReviewsSuccessActivity target, View source) {
    this.target = target;

    target.frgReviews = Utils.findRequiredViewAsType(source, R.id.frg_reviews, "field 'frgReviews'", FrameLayout.class);
    target.reviewsBtn = Utils.findRequiredViewAsType(source, R.id.my_review_item_button, "field 'reviewsBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReviewsSuccessActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.frgReviews = null;
    target.reviewsBtn = null;
  }
}
