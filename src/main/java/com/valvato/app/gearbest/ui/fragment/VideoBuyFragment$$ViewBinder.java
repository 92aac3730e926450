/*
 * Connects the views of a VideoBuyFragment layout to the fragment's fields and disconnects them
 * again. bind looks up each view by resource id in the source, casts it to the field's type and
 * stores it, and it fails if any of the nine views is missing. The repeat button also gets a click
 * listener that forwards to the fragment's onClick. unbind sets the same nine fields back to null,
 * so the fragment must not use them again until bind runs.
 */
package com.valvato.app.gearbest.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvato.app.gearbest.R;

public class VideoBuyFragment$$ViewBinder<T extends VideoBuyFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the field being filled, so a missing or mistyped view in the layout
    // produces an error that points to that field.
    view = finder.findRequiredView(source, R.id.ll_editor_main, "field 'll_editor_main'");
    target.ll_editor_main = finder.castView(view, R.id.ll_editor_main, "field 'll_editor_main'");
    view = finder.findRequiredView(source, R.id.loading_view, "field 'loading_view'");
    target.loading_view = finder.castView(view, R.id.loading_view, "field 'loading_view'");
    view = finder.findRequiredView(source, R.id.network_error_msg, "field 'network_error_msg'");
    target.network_error_msg = finder.castView(view, R.id.network_error_msg, "field 'network_error_msg'");
    // This description names both the field and the onClick method, because the single lookup
    // serves two bindings.
    view = finder.findRequiredView(source, R.id.repeat_button, "field 'repeat_button' and method 'onClick'");
    target.repeat_button = finder.castView(view, R.id.repeat_button, "field 'repeat_button'");
    // A debouncing listener drops a second click that arrives before the first one has been
    // handled, so a quick double tap on the retry button runs onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.network_error_layout, "field 'network_error_layout'");
    target.network_error_layout = finder.castView(view, R.id.network_error_layout, "field 'network_error_layout'");
    view = finder.findRequiredView(source, R.id.swipe_buy_video, "field 'swipe_buy_video'");
    target.swipe_buy_video = finder.castView(view, R.id.swipe_buy_video, "field 'swipe_buy_video'");
    view = finder.findRequiredView(source, R.id.rl_buy_video, "field 'rl_buy_video'");
    target.rl_buy_video = finder.castView(view, R.id.rl_buy_video, "field 'rl_buy_video'");
    view = finder.findRequiredView(source, R.id.chooseHomeView, "field 'chooseHomeView'");
    target.chooseHomeView = finder.castView(view, R.id.chooseHomeView, "field 'chooseHomeView'");
    view = finder.findRequiredView(source, R.id.noContentView, "field 'noContentView'");
    target.noContentView = finder.castView(view, R.id.noContentView, "field 'noContentView'");
  }

  /**
   * Clears every field that bind filled, in the same set, so the fragment no longer holds views
   * from a layout that has been torn down.
   */
  @Override public void unbind(T target) {
    target.ll_editor_main = null;
    target.loading_view = null;
    target.network_error_msg = null;
    target.repeat_button = null;
    target.network_error_layout = null;
    target.swipe_buy_video = null;
    target.rl_buy_video = null;
    target.chooseHomeView = null;
    target.noContentView = null;
  }
}
