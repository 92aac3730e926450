/*
 * Connects VideoMyFragment's seven view fields to the matching views in an inflated layout and
 * routes the retry button's clicks to the fragment's onClick. bind looks up each id in source
 * through the finder, which raises an error when a required view is missing, then casts the view
 * to the field's type and stores it. unbind sets the same seven fields back to null, so the fields
 * are only usable between a bind and the next unbind.
 */
package com.valvato.app.gearbest.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvato.app.gearbest.R;

public class VideoMyFragment$$ViewBinder<T extends com.valvato.app.gearbest.ui.fragment.VideoMyFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.loading_view, "field 'loading_view'");
    target.loading_view = finder.castView(view, R.id.loading_view, "field 'loading_view'");
    view = finder.findRequiredView(source, R.id.network_error_msg, "field 'network_error_msg'");
    target.network_error_msg = finder.castView(view, R.id.network_error_msg, "field 'network_error_msg'");
    // The same looked-up view is used twice here: it is stored in repeat_button and also given the
    // click listener.
    view = finder.findRequiredView(source, R.id.repeat_button, "field 'repeat_button' and method 'onClick'");
    target.repeat_button = finder.castView(view, R.id.repeat_button, "field 'repeat_button'");
    // ButterKnife's debouncing listener ignores clicks that arrive right after one it has just
    // passed on, so a quick double tap on retry reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.network_error_layout, "field 'network_error_layout'");
    target.network_error_layout = finder.castView(view, R.id.network_error_layout, "field 'network_error_layout'");
    view = finder.findRequiredView(source, R.id.noContentView, "field 'noContentView'");
    target.noContentView = finder.castView(view, R.id.noContentView, "field 'noContentView'");
    view = finder.findRequiredView(source, R.id.rl_my_video, "field 'rl_my_video'");
    target.rl_my_video = finder.castView(view, R.id.rl_my_video, "field 'rl_my_video'");
    view = finder.findRequiredView(source, R.id.swipe_my_video, "field 'swipe_my_video'");
    target.swipe_my_video = finder.castView(view, R.id.swipe_my_video, "field 'swipe_my_video'");
  }

  @Override
  public void unbind(T target) {
    // After this runs, swipe_my_video is null, which is the case the null check in
    // VideoMyFragment.setRefreshing covers.
    target.loading_view = null;
    target.network_error_msg = null;
    target.repeat_button = null;
    target.network_error_layout = null;
    target.noContentView = null;
    target.rl_my_video = null;
    target.swipe_my_video = null;
  }
}
