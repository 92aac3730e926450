/*
 * Binds the orders fragment's loading, error, empty and list views from the inflated layout and
 * sends taps on the repeat button to the fragment's onClick. Every lookup is required and typed,
 * so a missing id or a view of another class fails in the constructor with the quoted field text.
 * The repeat button is kept only in a private field so that unbind can detach its listener. unbind
 * clears all fields and may be called only once.
 */
package com.valvato.app.gearbest.model.account.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.support.widget.NoContentView;
import com.valvato.app.gearbest.support.widget.recyclerview.LoadMoreRecyclerView;

public class MyOrdersFragment_ViewBinding implements Unbinder {
  private MyOrdersFragment target;

  /**
   * The repeat button has no fragment field; unbind reaches it only through this reference.
   */
  private View viewRepeatButton;

  @UiThread
  public MyOrdersFragment_ViewBinding(final MyOrdersFragment target, View source) {
    this.target = target;

    View view;
    target.loading_view = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loading_view'", LinearLayout.class);
    // The error message text is bound as its own field, separate from the network error layout
    // field.
    target.network_error_msg = Utils.findRequiredViewAsType(source, R.id.network_error_msg, "field 'network_error_msg'", TextView.class);
    target.network_error_layout = Utils.findRequiredViewAsType(source, R.id.network_error_layout, "field 'network_error_layout'", LinearLayout.class);
    // The cast to NoContentView fails if the layout declares another view class at this id.
    target.noContentView = Utils.findRequiredViewAsType(source, R.id.noContentView, "field 'noContentView'", NoContentView.class);
    target.rl_my_orders = Utils.findRequiredViewAsType(source, R.id.rl_my_orders, "field 'rl_my_orders'", LoadMoreRecyclerView.class);
    target.swipe_my_orders = Utils.findRequiredViewAsType(source, R.id.swipe_my_orders, "field 'swipe_my_orders'", SwipeRefreshLayout.class);
    target.ivBackTop = Utils.findRequiredViewAsType(source, R.id.iv_back_top, "field 'ivBackTop'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.repeat_button, "method 'onClick'");
    viewRepeatButton = view;
    // Taps are debounced and then forwarded, so the fragment's onClick sees the repeat button as
    // the view argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Nulling target first makes a repeated unbind throw rather than clear already-cleared fields.
    MyOrdersFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loading_view = null;
    target.network_error_msg = null;
    target.network_error_layout = null;
    target.noContentView = null;
    target.rl_my_orders = null;
    target.swipe_my_orders = null;
    target.ivBackTop = null;

    // Removing the listener drops the anonymous class holding the fragment, so the button no
    // longer keeps it reachable.
    viewRepeatButton.setOnClickListener(null);
    viewRepeatButton = null;
  }
}
