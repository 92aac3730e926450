/*
 * Fills the three views that ChoosePhoneZoneActivity marks with @BindView by looking each one up
 * in the given root view, and nulls them again on unbind.
 */
package com.valvato.app.gearbest.model.account.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bigkoo.quicksidebar.QuickSideBarTipsView;
import com.bigkoo.quicksidebar.QuickSideBarView;
import com.valvato.app.gearbest.R;

public class ChoosePhoneZoneActivity_ViewBinding implements Unbinder {
  private ChoosePhoneZoneActivity target;

  @UiThread
  public ChoosePhoneZoneActivity_ViewBinding(ChoosePhoneZoneActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field if the id is missing or the view
    // has another type, so the layout must contain all three ids.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.quickSideBarTipsView = Utils.findRequiredViewAsType(source, R.id.quickSideBarTipsView, "field 'quickSideBarTipsView'", QuickSideBarTipsView.class);
    target.quickSideBarView = Utils.findRequiredViewAsType(source, R.id.quickSideBarView, "field 'quickSideBarView'", QuickSideBarView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChoosePhoneZoneActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.quickSideBarTipsView = null;
    target.quickSideBarView = null;
  }
}
