/*
 * Connects MyFavoritesActivity's seven view fields to views found in a source by resource id, and
 * sends clicks on the retry button to the activity's onClick. bind fills all seven fields, and
 * unbind sets the same seven back to null so the target no longer holds the views.
 */
package com.valvato.app.gearbest.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvato.app.gearbest.R;

public class MyFavoritesActivity$$ViewBinder<T extends com.valvato.app.gearbest.ui.MyFavoritesActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup here is required, so a layout without one of these ids fails during bind. The
    // description string names the field in that error, and castView converts the found view to
    // the field's declared type.
    view = finder.findRequiredView(source, R.id.loading_view, "field 'loading_view'");
    target.loading_view = finder.castView(view, R.id.loading_view, "field 'loading_view'");
    view = finder.findRequiredView(source, R.id.network_error_msg, "field 'network_error_msg'");
    target.network_error_msg = finder.castView(view, R.id.network_error_msg, "field 'network_error_msg'");
    // The message names both the field and onClick because this one view is stored as a field and
    // also gets the click listener.
    view = finder.findRequiredView(source, R.id.repeat_button, "field 'repeat_button' and method 'onClick'");
    target.repeat_button = finder.castView(view, R.id.repeat_button, "field 'repeat_button'");
    // The debouncing listener passes a click on the retry button to the target's onClick, which
    // decides what to do by the clicked view's id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View clickedView
        ) {
          target.onClick(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.network_error_layout, "field 'network_error_layout'");
    target.network_error_layout = finder.castView(view, R.id.network_error_layout, "field 'network_error_layout'");
    view = finder.findRequiredView(source, R.id.noContentView, "field 'noContentView'");
    target.noContentView = finder.castView(view, R.id.noContentView, "field 'noContentView'");
    view = finder.findRequiredView(source, R.id.rl_my_favorites, "field 'rl_my_favorites'");
    target.rl_my_favorites = finder.castView(view, R.id.rl_my_favorites, "field 'rl_my_favorites'");
    view = finder.findRequiredView(source, R.id.swipe_my_favorites, "field 'swipe_my_favorites'");
    target.swipe_my_favorites = finder.castView(view, R.id.swipe_my_favorites, "field 'swipe_my_favorites'");
  }

  @Override
  public void unbind(T target) {
    target.loading_view = null;
    target.network_error_msg = null;
    target.repeat_button = null;
    target.network_error_layout = null;
    target.noContentView = null;
    target.rl_my_favorites = null;
    target.swipe_my_favorites = null;
  }
}
