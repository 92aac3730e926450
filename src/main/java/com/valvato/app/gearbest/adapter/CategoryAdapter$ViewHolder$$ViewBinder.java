/*
 * Binds the two ViewHolder fields to the views with ids iv_category and tv_category found in the
 * source, then clears them on unbind; each quoted field description is passed along for the error
 * that findRequiredView raises when a view is absent.
 */
package com.valvato.app.gearbest.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.valvato.app.gearbest.R;

public class CategoryAdapter$ViewHolder$$ViewBinder<T extends com.valvato.app.gearbest.adapter.CategoryAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_category, "field 'iv_category'");
    target.iv_category = finder.castView(view, R.id.iv_category, "field 'iv_category'");
    view = finder.findRequiredView(source, R.id.tv_category, "field 'tv_category'");
    target.tv_category = finder.castView(view, R.id.tv_category, "field 'tv_category'");
  }

  /**
   * Nulling both fields drops the holder's references to the row views; bind must run again before
   * they are read.
   */
  @Override public void unbind(T target) {
    target.iv_category = null;
    target.tv_category = null;
  }
}
