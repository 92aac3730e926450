/*
 * Fills the HomeGoodsFragment view fields from an inflated layout and routes repeat_button clicks
 * to its onClick. Each field is found with findRequiredView and then cast to the field's declared
 * type with castView; unbind nulls the same six fields afterwards.
 */
package com.valvato.app.gearbest.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.widget.CenterDrawableButton;
import com.valvato.app.gearbest.widget.LoadMoreRecyclerView;
import com.valvato.app.gearbest.widget.myview.NoContentView;

public class HomeGoodsFragment$$ViewBinder<T extends HomeGoodsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.loading_view, "field 'loading_view'");
    // castView throws if the found view is not a LinearLayout, and its message quotes the field
    // name given here.
    target.loading_view = finder.<LinearLayout>castView(view, R.id.loading_view, "field 'loading_view'");
    view = finder.findRequiredView(source, R.id.network_error_msg, "field 'network_error_msg'");
    target.network_error_msg = finder.<TextView>castView(view, R.id.network_error_msg, "field 'network_error_msg'");
    // repeat_button is both stored in a field and given a debouncing click listener, so its
    // description mentions both bindings.
    view = finder.findRequiredView(source, R.id.repeat_button, "field 'repeat_button' and method 'onClick'");
    target.repeat_button = finder.<CenterDrawableButton>castView(view, R.id.repeat_button, "field 'repeat_button'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clickedView
        ) {
          target.onClick(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.network_error_layout, "field 'network_error_layout'");
    target.network_error_layout = finder.<LinearLayout>castView(view, R.id.network_error_layout, "field 'network_error_layout'");
    view = finder.findRequiredView(source, R.id.gv_home_goods, "field 'gv_home_goods'");
    target.gv_home_goods = finder.<LoadMoreRecyclerView>castView(view, R.id.gv_home_goods, "field 'gv_home_goods'");
    view = finder.findRequiredView(source, R.id.noContentView, "field 'noContentView'");
    target.noContentView = finder.<NoContentView>castView(view, R.id.noContentView, "field 'noContentView'");
  }

  /**
   * Clears every field that bind set so the fragment holds no views after its layout is gone; the
   * listener on repeat_button is not removed.
   */
  @Override public void unbind(T target) {
    target.loading_view = null;
    target.network_error_msg = null;
    target.repeat_button = null;
    target.network_error_layout = null;
    target.gv_home_goods = null;
    target.noContentView = null;
  }
}
