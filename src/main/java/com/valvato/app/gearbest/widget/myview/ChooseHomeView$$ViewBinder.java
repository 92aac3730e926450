/*
 * Binds ten ChooseHomeView fields by id. For each of category, type and status there is a text
 * view, an image view and a clickable container, plus the card ll_main. Only the three containers
 * get click listeners, and all of them forward to target.onClick, so the view must branch on the
 * id. unbind clears every field but leaves the listeners on the views.
 */
package com.valvato.app.gearbest.widget.myview;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvato.app.gearbest.R;

public class ChooseHomeView$$ViewBinder<T extends ChooseHomeView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup is required: a missing id makes bind fail at that point, before the later
    // fields are set.
    view = finder.findRequiredView(source, R.id.tv_category, "field 'tv_category'");
    target.tv_category = finder.castView(view, R.id.tv_category, "field 'tv_category'");
    view = finder.findRequiredView(source, R.id.iv_category, "field 'iv_category'");
    target.iv_category = finder.castView(view, R.id.iv_category, "field 'iv_category'");
    // rl_category's description mentions the method because this same view also receives the click
    // listener below.
    view = finder.findRequiredView(source, R.id.rl_category, "field 'rl_category' and method 'onClick'");
    target.rl_category = finder.castView(view, R.id.rl_category, "field 'rl_category'");
    // The debounced listener filters rapid repeated taps before onClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_type, "field 'tv_type'");
    target.tv_type = finder.castView(view, R.id.tv_type, "field 'tv_type'");
    view = finder.findRequiredView(source, R.id.iv_type, "field 'iv_type'");
    target.iv_type = finder.castView(view, R.id.iv_type, "field 'iv_type'");
    view = finder.findRequiredView(source, R.id.rl_type, "field 'rl_type' and method 'onClick'");
    target.rl_type = finder.castView(view, R.id.rl_type, "field 'rl_type'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_status, "field 'tv_status'");
    target.tv_status = finder.castView(view, R.id.tv_status, "field 'tv_status'");
    view = finder.findRequiredView(source, R.id.iv_status, "field 'iv_status'");
    target.iv_status = finder.castView(view, R.id.iv_status, "field 'iv_status'");
    view = finder.findRequiredView(source, R.id.rl_status, "field 'rl_status' and method 'onClick'");
    target.rl_status = finder.castView(view, R.id.rl_status, "field 'rl_status'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    // ll_main gets no listener; ChooseHomeView uses it as the parent for placing the category
    // popup.
    view = finder.findRequiredView(source, R.id.ll_main, "field 'll_main'");
    target.ll_main = finder.castView(view, R.id.ll_main, "field 'll_main'");
  }

  /**
   * Clears the fields in the same order as bind. After this they are null, so the view must not
   * touch them until it is bound again.
   */
  @Override public void unbind(T target) {
    target.tv_category = null;
    target.iv_category = null;
    target.rl_category = null;
    target.tv_type = null;
    target.iv_type = null;
    target.rl_type = null;
    target.tv_status = null;
    target.iv_status = null;
    target.rl_status = null;
    target.ll_main = null;
  }
}
