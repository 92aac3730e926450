/*
 * Wires a SimpleImgAdapter.ViewHolder to its row. bind finds the required iv_search_top and
 * tv_search_top views in source, casts them and stores them. unbind sets both fields back to null.
 */
package com.valvato.app.gearbest.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.valvato.app.gearbest.R;

public class SimpleImgAdapter$ViewHolder$$ViewBinder<T extends SimpleImgAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_search_top, "field 'iv_search_top'");
    target.iv_search_top = finder.castView(view, R.id.iv_search_top, "field 'iv_search_top'");
    view = finder.findRequiredView(source, R.id.tv_search_top, "field 'tv_search_top'");
    target.tv_search_top = finder.castView(view, R.id.tv_search_top, "field 'tv_search_top'");
  }

  @Override
  public void unbind(T target) {
    target.iv_search_top = null;
    target.tv_search_top = null;
  }
}
