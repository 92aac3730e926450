/*
 * Connects GoodsSearchResultActivity's @Bind fields to views found by id and wires the repeat
 * button's click to the activity's onClick. bind looks up each required view, passing the field
 * name as the error description, casts it to the field's type, and assigns it. unbind sets the
 * same eleven fields back to null. Every id has to exist in the source layout, because all lookups
 * use findRequiredView.
 */
package com.valvato.app.gearbest.ui;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.widget.CenterDrawableButton;
import com.valvato.app.gearbest.widget.HorizontalListView;
import com.valvato.app.gearbest.widget.LoadMoreRecyclerView;
import com.valvato.app.gearbest.widget.myview.ChooseView;
import com.valvato.app.gearbest.widget.myview.NoContentView;

public class GoodsSearchResultActivity$$ViewBinder<T extends GoodsSearchResultActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup assigns exactly one field, and the description names that field so a missing or
   * wrongly typed view points to its declaration.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.chooseView, "field 'chooseView'");
    target.chooseView = (ChooseView) finder.castView(view, R.id.chooseView, "field 'chooseView'");
    view = finder.findRequiredView(source, R.id.goods_category_header, "field 'goods_category_header'");
    target.goods_category_header = (LinearLayout) finder.castView(view, R.id.goods_category_header, "field 'goods_category_header'");
    view = finder.findRequiredView(source, R.id.network_error_msg, "field 'network_error_msg'");
    target.network_error_msg = (TextView) finder.castView(view, R.id.network_error_msg, "field 'network_error_msg'");
    // This description names both the field and onClick, because this one view also gets the click
    // handler that matches the activity's @OnClick declaration.
    view = finder.findRequiredView(source, R.id.repeat_button, "field 'repeat_button' and method 'onClick'");
    target.repeat_button = (CenterDrawableButton) finder.castView(view, R.id.repeat_button, "field 'repeat_button'");
    // The DebouncingOnClickListener forwards to target.onClick, ignoring repeated taps that arrive
    // before the first one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.network_error_layout, "field 'network_error_layout'");
    target.network_error_layout = (LinearLayout) finder.castView(view, R.id.network_error_layout, "field 'network_error_layout'");
    view = finder.findRequiredView(source, R.id.loading_view, "field 'loading_view'");
    target.loading_view = (LinearLayout) finder.castView(view, R.id.loading_view, "field 'loading_view'");
    view = finder.findRequiredView(source, R.id.lv_search_top, "field 'lv_search_top'");
    target.lv_search_top = (HorizontalListView) finder.castView(view, R.id.lv_search_top, "field 'lv_search_top'");
    view = finder.findRequiredView(source, R.id.noContentView, "field 'noContentView'");
    target.noContentView = (NoContentView) finder.castView(view, R.id.noContentView, "field 'noContentView'");
    view = finder.findRequiredView(source, R.id.rl_category_result, "field 'rl_category_result'");
    target.rl_category_result = (LoadMoreRecyclerView) finder.castView(view, R.id.rl_category_result, "field 'rl_category_result'");
    view = finder.findRequiredView(source, R.id.swipe_category_result, "field 'swipe_category_result'");
    target.swipe_category_result = (SwipeRefreshLayout) finder.castView(view, R.id.swipe_category_result, "field 'swipe_category_result'");
    view = finder.findRequiredView(source, R.id.ll_search_top, "field 'll_search_top'");
    target.ll_search_top = (CardView) finder.castView(view, R.id.ll_search_top, "field 'll_search_top'");
  }

  /**
   * Only the field references are cleared; the click listener set in bind stays on the button
   * view.
   */
  @Override public void unbind(T target) {
    target.chooseView = null;
    target.goods_category_header = null;
    target.network_error_msg = null;
    target.repeat_button = null;
    target.network_error_layout = null;
    target.loading_view = null;
    target.lv_search_top = null;
    target.noContentView = null;
    target.rl_category_result = null;
    target.swipe_category_result = null;
    target.ll_search_top = null;
  }
}
