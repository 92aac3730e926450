/*
 * Connects a MyPointsActivity instance to the views of its layout. bind looks up each of seven
 * view IDs under source through the finder, casts the view to the declared field type and stores
 * it on the target. unbind clears the same seven fields to null. The repeat button also gets a
 * debouncing click listener that forwards to target.onClick, so taps in quick succession produce
 * one call.
 */
package com.valvato.app.gearbest.ui;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.widget.CenterDrawableButton;
import com.valvato.app.gearbest.widget.LoadMoreRecyclerView;
import com.valvato.app.gearbest.widget.myview.NoContentView;

public class MyPointsActivity$$ViewBinder<T extends MyPointsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field when the ID is absent from
    // source, so a layout missing any of these IDs breaks binding instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.loading_view, "field 'loading_view'");
    target.loading_view = finder.castView(view, R.id.loading_view, "field 'loading_view'");
    view = finder.findRequiredView(source, R.id.network_error_msg, "field 'network_error_msg'");
    target.network_error_msg = finder.castView(view, R.id.network_error_msg, "field 'network_error_msg'");
    view = finder.findRequiredView(source, R.id.repeat_button, "field 'repeat_button' and method 'onClick'");
    target.repeat_button = finder.castView(view, R.id.repeat_button, "field 'repeat_button'");
    // The listener is attached to the same view just stored in repeat_button, which is why its
    // lookup description names both the field and the method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.network_error_layout, "field 'network_error_layout'");
    target.network_error_layout = finder.castView(view, R.id.network_error_layout, "field 'network_error_layout'");
    view = finder.findRequiredView(source, R.id.noContentView, "field 'noContentView'");
    target.noContentView = finder.castView(view, R.id.noContentView, "field 'noContentView'");
    view = finder.findRequiredView(source, R.id.rl_my_points, "field 'rl_my_points'");
    target.rl_my_points = finder.castView(view, R.id.rl_my_points, "field 'rl_my_points'");
    view = finder.findRequiredView(source, R.id.swipe_my_points, "field 'swipe_my_points'");
    target.swipe_my_points = finder.castView(view, R.id.swipe_my_points, "field 'swipe_my_points'");
  }

  /**
   * unbind does not remove the click listener set in bind; it only drops the target's references
   * to the views.
   */
  @Override public void unbind(T target) {
    target.loading_view = null;
    target.network_error_msg = null;
    target.repeat_button = null;
    target.network_error_layout = null;
    target.noContentView = null;
    target.rl_my_points = null;
    target.swipe_my_points = null;
  }
}
