/*
 * Fills the three text fields of a points record row holder from its item view. bind finds each
 * required ID under source and casts it to the field's type, and unbind sets the same three fields
 * back to null. A row layout that lacks any of these IDs makes bind fail with the quoted field
 * name.
 */
package com.valvato.app.gearbest.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvato.app.gearbest.R;

public class MyPointsActivity$MyPointsAdapter$ViewHolder1$$ViewBinder<T extends MyPointsActivity.MyPointsAdapter.ViewHolder1> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.note_textview, "field 'note_textview'");
    target.note_textview = finder.castView(view, R.id.note_textview, "field 'note_textview'");
    view = finder.findRequiredView(source, R.id.adddate_textview, "field 'adddate_textview'");
    target.adddate_textview = finder.castView(view, R.id.adddate_textview, "field 'adddate_textview'");
    view = finder.findRequiredView(source, R.id.changed_description_textview, "field 'changed_description_textview'");
    target.changed_description_textview = finder.castView(view, R.id.changed_description_textview, "field 'changed_description_textview'");
  }

  @Override public void unbind(T target) {
    target.note_textview = null;
    target.adddate_textview = null;
    target.changed_description_textview = null;
  }
}
