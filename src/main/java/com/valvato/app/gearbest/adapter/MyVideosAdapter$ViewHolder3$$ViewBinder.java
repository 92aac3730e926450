/*
 * Binds the header holder's text view and container layout by id, failing on a missing id, and
 * nulls both on unbind. MyVideosAdapter writes only tv_header and leaves ll_header untouched.
 */
package com.valvato.app.gearbest.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvato.app.gearbest.R;

public class MyVideosAdapter$ViewHolder3$$ViewBinder<T extends MyVideosAdapter.ViewHolder3> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_header, "field 'tv_header'");
    target.tv_header = finder.castView(view, R.id.tv_header, "field 'tv_header'");
    view = finder.findRequiredView(source, R.id.ll_header, "field 'll_header'");
    target.ll_header = finder.castView(view, R.id.ll_header, "field 'll_header'");
  }

  @Override public void unbind(T target) {
    target.tv_header = null;
    target.ll_header = null;
  }
}
