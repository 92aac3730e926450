/*
 * Binds the three views of a StoreGroupAdapter.ChildHolder for ButterKnife. The constructor looks
 * up each required view in source by id and casts it to the field's type;
 * Utils.findRequiredViewAsType throws if a view is missing or of the wrong type. unbind clears the
 * holder's fields and drops the target.
 */
package com.valvato.app.gearbest.model.category.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;

public class StoreGroupAdapter$ChildHolder_ViewBinding implements Unbinder {
  private StoreGroupAdapter.ChildHolder target;

  @UiThread
  public StoreGroupAdapter$ChildHolder_ViewBinding(StoreGroupAdapter.ChildHolder target, View source) {
    this.target = target;

    target.ivCheck = Utils.findRequiredViewAsType(source, R.id.iv_check, "field 'ivCheck'", ImageView.class);
    target.tvChild = Utils.findRequiredViewAsType(source, R.id.tv_child, "field 'tvChild'", TextView.class);
    target.rlChild = Utils.findRequiredViewAsType(source, R.id.rl_child, "field 'rlChild'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StoreGroupAdapter.ChildHolder target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCheck = null;
    target.tvChild = null;
    target.rlChild = null;
  }
}
