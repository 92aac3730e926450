/*
 * Connects the views of a VideoEditorFragment layout to the fragment's fields by resource id, and
 * empties those fields again. bind finds each of eight required views in the source, casts it to
 * its field's type and assigns it, failing on any view the layout lacks. The retry button gets a
 * debounced listener that passes clicks to the fragment's onClick. unbind nulls the same eight
 * fields, and the fragment must not read them again before the next bind.
 */
package com.valvato.app.gearbest.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvato.app.gearbest.R;

public class VideoEditorFragment$$ViewBinder<T extends VideoEditorFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field, so a view missing from the layout, or of the wrong
    // type, is reported against that field.
    view = finder.findRequiredView(source, R.id.ll_editor_main, "field 'll_editor_main'");
    target.ll_editor_main = finder.castView(view, R.id.ll_editor_main, "field 'll_editor_main'");
    view = finder.findRequiredView(source, R.id.loading_view, "field 'loading_view'");
    target.loading_view = finder.castView(view, R.id.loading_view, "field 'loading_view'");
    view = finder.findRequiredView(source, R.id.network_error_msg, "field 'network_error_msg'");
    target.network_error_msg = finder.castView(view, R.id.network_error_msg, "field 'network_error_msg'");
    // One lookup serves both the field and the click handler, so the description mentions both.
    view = finder.findRequiredView(source, R.id.repeat_button, "field 'repeat_button' and method 'onClick'");
    target.repeat_button = finder.castView(view, R.id.repeat_button, "field 'repeat_button'");
    // Clicks that arrive before the previous one has been handled are dropped, so a repeated tap
    // on retry calls onClick a single time.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.network_error_layout, "field 'network_error_layout'");
    target.network_error_layout = finder.castView(view, R.id.network_error_layout, "field 'network_error_layout'");
    view = finder.findRequiredView(source, R.id.swipe_editor_video, "field 'swipe_editor_video'");
    target.swipe_editor_video = finder.castView(view, R.id.swipe_editor_video, "field 'swipe_editor_video'");
    view = finder.findRequiredView(source, R.id.rl_editor_video, "field 'rl_editor_video'");
    target.rl_editor_video = finder.castView(view, R.id.rl_editor_video, "field 'rl_editor_video'");
    view = finder.findRequiredView(source, R.id.noContentView, "field 'noContentView'");
    target.noContentView = finder.castView(view, R.id.noContentView, "field 'noContentView'");
  }

  /**
   * Releases every view that bind stored, leaving the fragment without references to a layout that
   * is gone.
   */
  @Override public void unbind(T target) {
    target.ll_editor_main = null;
    target.loading_view = null;
    target.network_error_msg = null;
    target.repeat_button = null;
    target.network_error_layout = null;
    target.swipe_editor_video = null;
    target.rl_editor_video = null;
    target.noContentView = null;
  }
}
