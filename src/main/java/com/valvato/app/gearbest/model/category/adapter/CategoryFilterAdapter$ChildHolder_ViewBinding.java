/*
 * Fills the three view fields of a CategoryFilterAdapter.ChildHolder from an inflated child row,
 * and clears them again on unbind. Utils.findRequiredViewAsType looks up each id under the source
 * view and casts the result. It fails with the quoted field description when the view is missing
 * or has the wrong type, so the row layout must contain all three ids with matching widget
 * classes.
 */
package com.valvato.app.gearbest.model.category.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;

public class CategoryFilterAdapter$ChildHolder_ViewBinding implements Unbinder {
  private CategoryFilterAdapter.ChildHolder target;

  @UiThread
  public CategoryFilterAdapter$ChildHolder_ViewBinding(CategoryFilterAdapter.ChildHolder target,
      View source) {
    this.target = target;

    target.cbChildCheck = Utils.findRequiredViewAsType(source, R.id.show_refine_sub_checkbox, "field 'cbChildCheck'", CheckBox.class);
    target.tvChildName = Utils.findRequiredViewAsType(source, R.id.tv_filter_child_name, "field 'tvChildName'", TextView.class);
    target.rlChild = Utils.findRequiredViewAsType(source, R.id.rl_child, "field 'rlChild'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CategoryFilterAdapter.ChildHolder target = this.target;
    // Unbinding twice is treated as an error: the first call nulls target, and any later call
    // throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cbChildCheck = null;
    target.tvChildName = null;
    target.rlChild = null;
  }
}
