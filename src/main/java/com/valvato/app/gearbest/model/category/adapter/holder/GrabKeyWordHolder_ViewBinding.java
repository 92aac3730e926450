/*
 * The constructor checks that the layout has a TextView with id tv_grid_grab_item, then throws a
 * NullPointerException without storing anything. unbind throws IllegalStateException while target
 * is null and otherwise also ends by throwing.
 */
package com.valvato.app.gearbest.model.category.adapter.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;

public class GrabKeyWordHolder_ViewBinding implements Unbinder {
  private GrabKeyWordHolder target;

  @UiThread
  public GrabKeyWordHolder_ViewBinding(GrabKeyWordHolder target, View source) {
    Utils.findRequiredViewAsType(source, R.id.tv_grid_grab_item, "field 'tvItem'", TextView.class);
    // GrabKeyWordHolder has no field to bind
    throw null;
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    throw null;
  }
}
