/*
 * Looks up the two row views of a category list item by id and stores them in the holder's fields
 * through ButterKnife's finder. unbind clears both references so the holder no longer keeps the
 * views.
 */
package com.valvato.app.gearbest.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.valvato.app.gearbest.R;

public class CategoryListAdapter$ViewHolder$$ViewBinder<T extends CategoryListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_category, "field 'tv_category'");
    target.tv_category = finder.castView(view, R.id.tv_category, "field 'tv_category'");
    view = finder.findRequiredView(source, R.id.iv_next, "field 'iv_next'");
    target.iv_next = finder.castView(view, R.id.iv_next, "field 'iv_next'");
  }

  @Override public void unbind(T target) {
    target.tv_category = null;
    target.iv_next = null;
  }
}
