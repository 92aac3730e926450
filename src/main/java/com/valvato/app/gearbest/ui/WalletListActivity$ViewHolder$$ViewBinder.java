/*
 * Fills the four text fields of one wallet row holder from that row's view and clears them again
 * on unbind.
 */
package com.valvato.app.gearbest.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvato.app.gearbest.R;

public class WalletListActivity$ViewHolder$$ViewBinder<T extends WalletListActivity.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs through ButterKnife.bind(this, itemView) in the holder's constructor, so source is the
   * row view. Every id is required, so a row layout lacking any of them throws here.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.note_textview, "field 'note_textview'");
    target.note_textview = (TextView) finder.castView(view, R.id.note_textview, "field 'note_textview'");
    view = finder.findRequiredView(source, R.id.waste_type, "field 'waste_type'");
    target.waste_type = (TextView) finder.castView(view, R.id.waste_type, "field 'waste_type'");
    view = finder.findRequiredView(source, R.id.adddate_textview, "field 'adddate_textview'");
    target.adddate_textview = (TextView) finder.castView(view, R.id.adddate_textview, "field 'adddate_textview'");
    view = finder.findRequiredView(source, R.id.changed_description_textview, "field 'changed_description_textview'");
    target.changed_description_textview = (TextView) finder.castView(view, R.id.changed_description_textview, "field 'changed_description_textview'");
  }

  /**
   * Nulls the same four fields that bind set.
   */
  @Override public void unbind(T target) {
    target.note_textview = null;
    target.waste_type = null;
    target.adddate_textview = null;
    target.changed_description_textview = null;
  }
}
