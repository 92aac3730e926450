/*
 * Binds the group name text and the arrow image of a StoreGroupAdapter.GroupHolder for
 * ButterKnife. If either required view is missing from source or has the wrong type, the binding
 * fails at construction. unbind nulls both fields, and a second call throws.
 */
package com.valvato.app.gearbest.model.category.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;

public class StoreGroupAdapter$GroupHolder_ViewBinding implements Unbinder {
  private StoreGroupAdapter.GroupHolder target;

  @UiThread
  public StoreGroupAdapter$GroupHolder_ViewBinding(StoreGroupAdapter.GroupHolder target, View source) {
    this.target = target;

    target.tvGroupName = Utils.findRequiredViewAsType(source, R.id.tv_group_name, "field 'tvGroupName'", TextView.class);
    target.ivDown = Utils.findRequiredViewAsType(source, R.id.iv_down, "field 'ivDown'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StoreGroupAdapter.GroupHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so any later unbind call hits the exception above.
    this.target = null;

    target.tvGroupName = null;
    target.ivDown = null;
  }
}
