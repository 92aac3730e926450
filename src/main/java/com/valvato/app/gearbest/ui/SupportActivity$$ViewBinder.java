/*
 * Butter Knife binding for SupportActivity: bind finds the list view by id and assigns it to
 * lvSupportList, failing if the view is absent, and unbind clears that reference.
 */
package com.valvato.app.gearbest.ui;

import android.view.View;
import android.widget.ListView;

import com.valvato.app.gearbest.R;

public class SupportActivity$$ViewBinder<T extends SupportActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_support_file_list, "field 'lvSupportList'");
    target.lvSupportList = finder.castView(view, R.id.lv_support_file_list, "field 'lvSupportList'");
  }

  @Override public void unbind(T target) {
    target.lvSupportList = null;
  }
}
