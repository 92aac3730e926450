/*
 * Looks up the choice row's single text view by ID and assigns it to the holder field, failing
 * with the field description if it is absent; unbind clears it.
 */
package com.valvato.app.gearbest.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.valvato.app.gearbest.R;

public class VideoChooseAdapter$ViewHolder$$ViewBinder<T extends VideoChooseAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_choose, "field 'tv_choose'");
    target.tv_choose = finder.castView(view, R.id.tv_choose, "field 'tv_choose'");
  }

  @Override public void unbind(T target) {
    target.tv_choose = null;
  }
}
