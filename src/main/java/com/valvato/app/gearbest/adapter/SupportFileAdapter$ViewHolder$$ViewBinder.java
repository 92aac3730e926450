/*
 * Wires a SupportFileAdapter.ViewHolder to its row. bind stores the required iv_title_icon view in
 * ivIcon and tv_support_title in tvTitle, and unbind clears both.
 */
package com.valvato.app.gearbest.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.valvato.app.gearbest.R;

public class SupportFileAdapter$ViewHolder$$ViewBinder<T extends SupportFileAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Field names differ from the ids, so a failure message names ivIcon or tvTitle rather than
    // the id.
    view = finder.findRequiredView(source, R.id.iv_title_icon, "field 'ivIcon'");
    target.ivIcon = finder.castView(view, R.id.iv_title_icon, "field 'ivIcon'");
    view = finder.findRequiredView(source, R.id.tv_support_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_support_title, "field 'tvTitle'");
  }

  @Override
  public void unbind(T target) {
    target.ivIcon = null;
    target.tvTitle = null;
  }
}
