/*
 * Fills the balance header holder's two text fields, the balance line and the help link, by
 * finding and casting each required ID under source; unbind nulls both. The holder's constructor
 * reaches this through ButterKnife.bind, so a header layout without either ID fails as soon as the
 * holder is built.
 */
package com.valvato.app.gearbest.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvato.app.gearbest.R;

public class MyPointsActivity$MyPointsAdapter$ViewHolder2$$ViewBinder<T extends MyPointsActivity.MyPointsAdapter.ViewHolder2> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.my_points_balance_textview, "field 'my_points_balance_textview'");
    target.my_points_balance_textview = finder.castView(view, R.id.my_points_balance_textview, "field 'my_points_balance_textview'");
    view = finder.findRequiredView(source, R.id.get_points_help_textview, "field 'get_points_help_textview'");
    target.get_points_help_textview = finder.castView(view, R.id.get_points_help_textview, "field 'get_points_help_textview'");
  }

  @Override public void unbind(T target) {
    target.my_points_balance_textview = null;
    target.get_points_help_textview = null;
  }
}
