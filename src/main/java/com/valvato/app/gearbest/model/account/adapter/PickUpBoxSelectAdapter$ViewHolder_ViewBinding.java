/*
 * Binds the text and selection-mark views of a pick-up box row into a
 * PickUpBoxSelectAdapter.ViewHolder and releases them. The constructor looks up both views by id
 * and fails if either is missing or of the wrong class; unbind clears the target before nulling
 * the fields.
 */
package com.valvato.app.gearbest.model.account.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;

public class PickUpBoxSelectAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PickUpBoxSelectAdapter.ViewHolder target;

  @UiThread
  public PickUpBoxSelectAdapter$ViewHolder_ViewBinding(PickUpBoxSelectAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tv_choose = Utils.findRequiredViewAsType(source, R.id.tv_choose, "field 'tv_choose'", TextView.class);
    target.ivSelected = Utils.findRequiredViewAsType(source, R.id.iv_selected, "field 'ivSelected'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PickUpBoxSelectAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // With the target cleared first, a repeated unbind fails at the null check instead of touching
    // the holder again.
    this.target = null;

    target.tv_choose = null;
    target.ivSelected = null;
  }
}
