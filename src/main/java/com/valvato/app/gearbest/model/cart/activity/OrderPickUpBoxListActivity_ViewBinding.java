/*
 * Binds the single required ListView with id lv_list into OrderPickUpBoxListActivity.lvList and
 * clears it again in unbind, which throws IllegalStateException if called a second time.
 */
package com.valvato.app.gearbest.model.cart.activity;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;

public class OrderPickUpBoxListActivity_ViewBinding implements Unbinder {
  private OrderPickUpBoxListActivity target;

  @UiThread
  public OrderPickUpBoxListActivity_ViewBinding(OrderPickUpBoxListActivity target, View source) {
    this.target = target;

    target.lvList = Utils.findRequiredViewAsType(source, R.id.lv_list, "field 'lvList'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderPickUpBoxListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the field is cleared, so a repeated unbind hits the check above.
    this.target = null;

    target.lvList = null;
  }
}
