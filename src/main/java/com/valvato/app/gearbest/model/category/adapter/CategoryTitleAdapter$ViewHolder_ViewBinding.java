/*
 * Wires the three view fields of a CategoryTitleAdapter.ViewHolder to views in the title row, and
 * clears them on unbind. Utils.findRequiredViewAsType fails with the quoted field description if
 * an id is missing or the view has a different class. That makes the row layout's ids part of the
 * holder's contract.
 */
package com.valvato.app.gearbest.model.category.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;

public class CategoryTitleAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CategoryTitleAdapter.ViewHolder target;

  @UiThread
  public CategoryTitleAdapter$ViewHolder_ViewBinding(CategoryTitleAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CategoryTitleAdapter.ViewHolder target = this.target;
    // Calling unbind a second time throws, because the first call already dropped the target
    // reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRight = null;
    target.tvTitle = null;
    target.llTitle = null;
  }
}
