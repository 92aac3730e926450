/*
 * Binds ChooseBackgroundActivity's background grid from the layout, failing at bind time if the id
 * is missing or is not a GridView. unbind clears that field, and calling it a second time throws
 * IllegalStateException.
 */
package com.valvato.app.gearbest.model.account.activity;

import android.view.View;
import android.widget.GridView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;

public class ChooseBackgroundActivity_ViewBinding implements Unbinder {
  private ChooseBackgroundActivity target;

  @UiThread
  public ChooseBackgroundActivity_ViewBinding(ChooseBackgroundActivity target, View source) {
    this.target = target;

    target.backgroundGrid = Utils.findRequiredViewAsType(source, R.id.background_grid, "field 'backgroundGrid'", GridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseBackgroundActivity target = this.target;
    // A null target marks bindings that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backgroundGrid = null;
  }
}
