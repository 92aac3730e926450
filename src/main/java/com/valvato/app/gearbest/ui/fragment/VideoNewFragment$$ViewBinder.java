/*
 * Binds VideoNewFragment's tab strip and pager fields to the views with ids top_title and
 * viewPager in the inflated layout, raising an error if either is missing, and unbind sets both
 * fields back to null.
 */
package com.valvato.app.gearbest.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.valvato.app.gearbest.R;

public class VideoNewFragment$$ViewBinder<T extends com.valvato.app.gearbest.ui.fragment.VideoNewFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.top_title, "field 'top_title'");
    target.top_title = finder.castView(view, R.id.top_title, "field 'top_title'");
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
  }

  @Override
  public void unbind(T target) {
    target.top_title = null;
    target.viewPager = null;
  }
}
