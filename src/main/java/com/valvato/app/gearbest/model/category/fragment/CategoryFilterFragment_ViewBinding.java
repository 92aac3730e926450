/*
 * Binds the filter list, the toolbar title and the clear and apply buttons of a
 * CategoryFilterFragment to views found by id in its layout, and unbind nulls them again. A second
 * unbind throws IllegalStateException.
 */
package com.valvato.app.gearbest.model.category.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.support.widget.AnimatedExpandableListView;

public class CategoryFilterFragment_ViewBinding implements Unbinder {
  private CategoryFilterFragment target;

  @UiThread
  public CategoryFilterFragment_ViewBinding(CategoryFilterFragment target, View source) {
    this.target = target;

    // This is a required lookup: a missing view, or one that is not an AnimatedExpandableListView,
    // throws here.
    target.lvFilterList = Utils.findRequiredViewAsType(source, R.id.lv_category, "field 'lvFilterList'", AnimatedExpandableListView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.main_toolbar_title, "field 'tvTitle'", TextView.class);
    target.btnClear = Utils.findRequiredViewAsType(source, R.id.refine_main_clear, "field 'btnClear'", Button.class);
    target.btnApply = Utils.findRequiredViewAsType(source, R.id.refine_main_apply, "field 'btnApply'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CategoryFilterFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvFilterList = null;
    target.tvTitle = null;
    target.btnClear = null;
    target.btnApply = null;
  }
}
