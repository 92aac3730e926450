/*
 * Binds the seven views of CategoryNewFragment's layout to its fields by resource id and sends
 * taps on repeat_button to the fragment's onClick; unbind later nulls the same seven fields.
 */
package com.valvato.app.gearbest.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvato.app.gearbest.R;

public class CategoryNewFragment$$ViewBinder<T extends CategoryNewFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView stops binding with an error naming the quoted field when source lacks the id,
   * and castView checks the view against the field's declared type, so a layout that drops or
   * retypes one of these views fails here instead of leaving a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.main_toolbar_title, "field 'top_bar_title_textview'");
    target.top_bar_title_textview = finder.castView(view, R.id.main_toolbar_title, "field 'top_bar_title_textview'");
    view = finder.findRequiredView(source, R.id.gv_category, "field 'gv_category'");
    target.gv_category = finder.castView(view, R.id.gv_category, "field 'gv_category'");
    view = finder.findRequiredView(source, R.id.network_error_layout, "field 'network_error_layout'");
    target.network_error_layout = finder.castView(view, R.id.network_error_layout, "field 'network_error_layout'");
    view = finder.findRequiredView(source, R.id.loading_view, "field 'loading_view'");
    target.loading_view = finder.castView(view, R.id.loading_view, "field 'loading_view'");
    view = finder.findRequiredView(source, R.id.network_error_msg, "field 'network_error_msg'");
    target.network_error_msg = finder.castView(view, R.id.network_error_msg, "field 'network_error_msg'");
    view = finder.findRequiredView(source, R.id.repeat_button, "field 'repeat_button' and method 'onClick'");
    target.repeat_button = finder.castView(view, R.id.repeat_button, "field 'repeat_button'");
    // The listener goes on the view found for repeat_button; DebouncingOnClickListener drops a
    // second tap that arrives before the first has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.noContentView, "field 'noContentView'");
    target.noContentView = finder.castView(view, R.id.noContentView, "field 'noContentView'");
  }

  /**
   * Only the fields are cleared; the click listener stays on the view.
   */
  @Override public void unbind(T target) {
    target.top_bar_title_textview = null;
    target.gv_category = null;
    target.network_error_layout = null;
    target.loading_view = null;
    target.network_error_msg = null;
    target.repeat_button = null;
    target.noContentView = null;
  }
}
