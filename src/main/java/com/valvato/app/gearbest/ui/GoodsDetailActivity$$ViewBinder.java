/*
 * Binds GoodsDetailActivity's tab strip and ViewPager by view id for ButterKnife. bind looks up
 * each required view in source and casts it into the target's field; unbind clears both fields.
 */
package com.valvato.app.gearbest.ui;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.widget.PagerSlidingTabStrip;

public class GoodsDetailActivity$$ViewBinder<T extends GoodsDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the layout; the description string names
    // the field in that failure.
    view = finder.findRequiredView(source, R.id.top_title, "field 'top_title'");
    target.top_title = finder.castView(view, R.id.top_title, "field 'top_title'");
    view = finder.findRequiredView(source, R.id.goods_detail_pager, "field 'mGoodsInfoViewPager'");
    target.mGoodsInfoViewPager = finder.castView(view, R.id.goods_detail_pager, "field 'mGoodsInfoViewPager'");
  }

  /**
   * Dropping the references lets the views be collected once the target no longer needs them.
   */
  @Override public void unbind(T target) {
    target.top_title = null;
    target.mGoodsInfoViewPager = null;
  }
}
