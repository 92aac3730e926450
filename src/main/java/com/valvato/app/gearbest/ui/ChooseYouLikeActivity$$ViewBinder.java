/*
 * Connects ChooseYouLikeActivity's @Bind fields to their views by id and sends clicks on the close
 * and confirm views to its onClick. bind looks up each id with findRequiredView, which fails when
 * the layout lacks that view, and casts the view to the field's type. unbind clears the fields so
 * the activity stops holding the views.
 */
package com.valvato.app.gearbest.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvato.app.gearbest.R;

public class ChooseYouLikeActivity$$ViewBinder<T extends ChooseYouLikeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the field in the error raised when the id is missing from the layout.
    view = finder.findRequiredView(source, R.id.gv_your_like, "field 'gv_you_like'");
    target.gv_you_like = finder.castView(view, R.id.gv_your_like, "field 'gv_you_like'");
    view = finder.findRequiredView(source, R.id.network_error_layout, "field 'network_error_layout'");
    target.network_error_layout = finder.castView(view, R.id.network_error_layout, "field 'network_error_layout'");
    view = finder.findRequiredView(source, R.id.loading_view, "field 'loading_view'");
    target.loading_view = finder.castView(view, R.id.loading_view, "field 'loading_view'");
    view = finder.findRequiredView(source, R.id.network_error_msg, "field 'network_error_msg'");
    target.network_error_msg = finder.castView(view, R.id.network_error_msg, "field 'network_error_msg'");
    view = finder.findRequiredView(source, R.id.repeat_button, "field 'repeat_button'");
    target.repeat_button = finder.castView(view, R.id.repeat_button, "field 'repeat_button'");
    view = finder.findRequiredView(source, R.id.iv_close, "field 'iv_close' and method 'onClick'");
    target.iv_close = finder.castView(view, R.id.iv_close, "field 'iv_close'");
    // Through the debouncing listener, repeated taps in quick succession reach onClick only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          target.onClick(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.home_search_goods_root, "field 'searchLogo'");
    target.searchLogo = finder.castView(view, R.id.home_search_goods_root, "field 'searchLogo'");
    // The confirm view fills conFirmChoise and also gets the shared click routing, so onClick must
    // tell the two views apart by id.
    view = finder.findRequiredView(source, R.id.confirm_edit_bt, "field 'conFirmChoise' and method 'onClick'");
    target.conFirmChoise = finder.castView(view, R.id.confirm_edit_bt, "field 'conFirmChoise'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          target.onClick(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.sl_container, "field 'sl_container'");
    target.sl_container = finder.castView(view, R.id.sl_container, "field 'sl_container'");
  }

  /**
   * Only the fields are cleared; the click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.gv_you_like = null;
    target.network_error_layout = null;
    target.loading_view = null;
    target.network_error_msg = null;
    target.repeat_button = null;
    target.iv_close = null;
    target.searchLogo = null;
    target.conFirmChoise = null;
    target.sl_container = null;
  }
}
