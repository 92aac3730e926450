/*
 * Binds the eleven views of ChooseYouLikeFragment's layout to its fields by resource id and sends
 * taps on repeat_button and confirm_edit_bt to the one onClick, which tells them apart by view id;
 * unbind nulls the same eleven fields.
 */
package com.valvato.app.gearbest.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvato.app.gearbest.R;

public class ChooseYouLikeFragment$$ViewBinder<T extends ChooseYouLikeFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView stops binding with the quoted description when source lacks the id, and
   * castView checks the view against the declared field type; the id gv_your_like binds to the
   * field gv_you_like.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gv_your_like, "field 'gv_you_like'");
    target.gv_you_like = finder.castView(view, R.id.gv_your_like, "field 'gv_you_like'");
    view = finder.findRequiredView(source, R.id.network_error_layout, "field 'network_error_layout'");
    target.network_error_layout = finder.castView(view, R.id.network_error_layout, "field 'network_error_layout'");
    view = finder.findRequiredView(source, R.id.loading_view, "field 'loading_view'");
    target.loading_view = finder.castView(view, R.id.loading_view, "field 'loading_view'");
    view = finder.findRequiredView(source, R.id.network_error_msg, "field 'network_error_msg'");
    target.network_error_msg = finder.castView(view, R.id.network_error_msg, "field 'network_error_msg'");
    // A tap on repeat_button reaches onClick, which loads the interests again.
    view = finder.findRequiredView(source, R.id.repeat_button, "field 'repeat_button' and method 'onClick'");
    target.repeat_button = finder.castView(view, R.id.repeat_button, "field 'repeat_button'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // llDetailContainer and ll_container are plain bindings; the fragment pads the first and hides
    // the second in every view state.
    view = finder.findRequiredView(source, R.id.ll_detail_container, "field 'llDetailContainer'");
    target.llDetailContainer = finder.castView(view, R.id.ll_detail_container, "field 'llDetailContainer'");
    view = finder.findRequiredView(source, R.id.ll_container, "field 'll_container'");
    target.ll_container = finder.castView(view, R.id.ll_container, "field 'll_container'");
    // The description names both the field and onClick, so a missing confirm_edit_bt is reported
    // as needed by both.
    view = finder.findRequiredView(source, R.id.confirm_edit_bt, "field 'btnConfirm' and method 'onClick'");
    target.btnConfirm = finder.castView(view, R.id.confirm_edit_bt, "field 'btnConfirm'");
    // DebouncingOnClickListener ignores quick repeat taps, which keeps double taps from sending a
    // second save request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // iv_close and tv_title get fields only and no listener, so taps on iv_close are not handled
    // here.
    view = finder.findRequiredView(source, R.id.iv_close, "field 'iv_close'");
    target.iv_close = finder.castView(view, R.id.iv_close, "field 'iv_close'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.sl_container, "field 'sl_container'");
    target.sl_container = finder.castView(view, R.id.sl_container, "field 'sl_container'");
  }

  /**
   * Only fields are cleared; the listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.gv_you_like = null;
    target.network_error_layout = null;
    target.loading_view = null;
    target.network_error_msg = null;
    target.repeat_button = null;
    target.llDetailContainer = null;
    target.ll_container = null;
    target.btnConfirm = null;
    target.iv_close = null;
    target.tv_title = null;
    target.sl_container = null;
  }
}
