/*
 * Wires StoreFilterHolder's annotated fields to views found by id in the item view, and routes
 * clicks on the showcase, sort and all layouts to the holder's onClick through debouncing
 * listeners. It keeps the three clicked views so unbind can remove their listeners. unbind nulls
 * the holder's view fields and can run only once.
 */
package com.valvato.app.gearbest.model.category.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;

public class StoreFilterHolder_ViewBinding implements Unbinder {
  private StoreFilterHolder holder;

  private View showCaseClickView;

  private View hotClickView;

  private View allClickView;

  /**
   * Each findRequired lookup fails with an exception naming the field if the id is missing, so a
   * layout lacking any of these views cannot bind.
   */
  @UiThread
  public StoreFilterHolder_ViewBinding(final StoreFilterHolder target, View source) {
    this.holder = target;

    target.tv_tab_all = Utils.findRequiredViewAsType(source, R.id.tv_tab_all, "field 'tv_tab_all'", TextView.class);
    target.iv_tab_all = Utils.findRequiredViewAsType(source, R.id.iv_tab_all, "field 'iv_tab_all'", ImageView.class);
    View view;
    // This view is both a field and a click target, so it is looked up once, then cast and stored
    // for listener removal.
    view = Utils.findRequiredView(source, R.id.layout_show_case, "field 'layout_show_case' and method 'onClick'");
    target.layout_show_case = Utils.castView(view, R.id.layout_show_case, "field 'layout_show_case'", RelativeLayout.class);
    this.showCaseClickView = view;
    // Debouncing drops repeat taps that come in quick succession, which stops one tap from
    // toggling a popup twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tv_tab_show_case = Utils.findRequiredViewAsType(source, R.id.tv_tab_show_case, "field 'tv_tab_show_case'", TextView.class);
    target.iv_tab_show_case = Utils.findRequiredViewAsType(source, R.id.iv_tab_show_case, "field 'iv_tab_show_case'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.layout_hot, "field 'layout_hot' and method 'onClick'");
    target.layout_hot = Utils.castView(view, R.id.layout_hot, "field 'layout_hot'", RelativeLayout.class);
    this.hotClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tv_tab_hot = Utils.findRequiredViewAsType(source, R.id.tv_tab_hot, "field 'tv_tab_hot'", TextView.class);
    target.iv_tab_hot = Utils.findRequiredViewAsType(source, R.id.iv_tab_hot, "field 'iv_tab_hot'", ImageView.class);
    target.v_topline = Utils.findRequiredView(source, R.id.v_topline, "field 'v_topline'");
    target.v_popline = Utils.findRequiredView(source, R.id.v_popline, "field 'v_popline'");
    target.filter_holder_parent = Utils.findRequiredViewAsType(source, R.id.filter_holder_parent, "field 'filter_holder_parent'", LinearLayout.class);
    target.filter_child = Utils.findRequiredViewAsType(source, R.id.filter_child, "field 'filter_child'", RelativeLayout.class);
    // layout_all has no field in the holder. It is kept here only so its listener can be removed.
    view = Utils.findRequiredView(source, R.id.layout_all, "method 'onClick'");
    this.allClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    StoreFilterHolder target = this.holder;
    // A second unbind finds the holder already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    target.tv_tab_all = null;
    target.iv_tab_all = null;
    target.layout_show_case = null;
    target.tv_tab_show_case = null;
    target.iv_tab_show_case = null;
    target.layout_hot = null;
    target.tv_tab_hot = null;
    target.iv_tab_hot = null;
    target.v_topline = null;
    target.v_popline = null;
    target.filter_holder_parent = null;
    target.filter_child = null;

    // Removes the listeners because each one captures the holder, which would otherwise stay
    // reachable from the views.
    this.showCaseClickView.setOnClickListener(null);
    this.showCaseClickView = null;
    this.hotClickView.setOnClickListener(null);
    this.hotClickView = null;
    this.allClickView.setOnClickListener(null);
    this.allClickView = null;
  }
}
