/*
 * Fills the four view fields of a CategoryFilterAdapter.GroupHolder from an inflated group row,
 * and clears them on unbind. Each lookup goes through Utils.findRequiredViewAsType, which finds
 * the id under the source view and casts it to the declared widget class. It fails with the quoted
 * field description when the view is absent, so the group layout must provide the title, selection
 * summary, divider and arrow views.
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

public class CategoryFilterAdapter$GroupHolder_ViewBinding implements Unbinder {
  private CategoryFilterAdapter.GroupHolder target;

  @UiThread
  public CategoryFilterAdapter$GroupHolder_ViewBinding(CategoryFilterAdapter.GroupHolder target,
      View source) {
    this.target = target;

    target.tvFilterTitle = Utils.findRequiredViewAsType(source, R.id.tv_filter_item_name, "field 'tvFilterTitle'", TextView.class);
    target.tvSelectname = Utils.findRequiredViewAsType(source, R.id.tv_filter_child_select_item, "field 'tvSelectname'", TextView.class);
    target.tvDivide = Utils.findRequiredViewAsType(source, R.id.tv_divide, "field 'tvDivide'", TextView.class);
    target.ivArrow = Utils.findRequiredViewAsType(source, R.id.iv_filter_arrow_down, "field 'ivArrow'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CategoryFilterAdapter.GroupHolder target = this.target;
    // A second unbind throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFilterTitle = null;
    target.tvSelectname = null;
    target.tvDivide = null;
    target.ivArrow = null;
  }
}
