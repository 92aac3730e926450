/*
 * Binds the four text views of a points history row into a PointAdapter.ViewHolder1 and releases
 * them. The constructor finds the note, date, change and expiry views by id in the source view,
 * throwing with the quoted field name if one is missing or not a TextView. unbind drops the target
 * before nulling the fields, so calling it twice throws IllegalStateException.
 */
package com.valvato.app.gearbest.model.account.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;

public class PointAdapter$ViewHolder1_ViewBinding implements Unbinder {
  private PointAdapter.ViewHolder1 target;

  @UiThread
  public PointAdapter$ViewHolder1_ViewBinding(PointAdapter.ViewHolder1 target, View source) {
    this.target = target;

    target.note_textview = Utils.findRequiredViewAsType(source, R.id.note_textview, "field 'note_textview'", TextView.class);
    target.adddate_textview = Utils.findRequiredViewAsType(source, R.id.adddate_textview, "field 'adddate_textview'", TextView.class);
    target.changed_description_textview = Utils.findRequiredViewAsType(source, R.id.changed_description_textview, "field 'changed_description_textview'", TextView.class);
    target.endtime_textview = Utils.findRequiredViewAsType(source, R.id.endtime_textview, "field 'endtime_textview'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PointAdapter.ViewHolder1 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.note_textview = null;
    target.adddate_textview = null;
    target.changed_description_textview = null;
    target.endtime_textview = null;
  }
}
