/*
 * Connects a Review view to its layout. It assigns the count text, the review list, the top bar
 * and the "more" link, and routes clicks on the top bar and on the review area to Review.onClick
 * through debouncing listeners. The two clickable views are also kept here so that unbind can
 * remove their listeners. unbind clears everything and throws if called twice.
 */
package com.valvato.app.gearbest.support.widget;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;

public class Review_ViewBinding implements Unbinder {
  private Review target;

  private View reviewTopView;

  /**
   * goods_review_view has no field on Review, so this reference is the only way unbind can detach
   * that view's listener.
   */
  private View goodsReviewView;

  @UiThread
  public Review_ViewBinding(final Review target, View source) {
    this.target = target;

    target.review_count = Utils.findRequiredViewAsType(source, R.id.review_count, "field 'review_count'", TextView.class);
    target.lv_review = Utils.findRequiredViewAsType(source, R.id.lv_review, "field 'lv_review'", ListView.class);
    reviewTopView = Utils.findRequiredView(source, R.id.layout_review_top, "field 'layout_review_top' and method 'onClick'");
    target.layout_review_top = reviewTopView;
    // DebouncingOnClickListener ignores a click that arrives right after one it has just handled,
    // before it calls doClick.
    reviewTopView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.review_more = Utils.findRequiredView(source, R.id.review_more, "field 'review_more'");
    goodsReviewView = Utils.findRequiredView(source, R.id.goods_review_view, "method 'onClick'");
    goodsReviewView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    Review target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.review_count = null;
    target.lv_review = null;
    target.layout_review_top = null;
    target.review_more = null;

    reviewTopView.setOnClickListener(null);
    reviewTopView = null;
    goodsReviewView.setOnClickListener(null);
    goodsReviewView = null;
  }
}
