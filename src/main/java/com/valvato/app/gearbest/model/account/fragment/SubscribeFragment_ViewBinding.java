/*
 * View binder for SubscribeFragment that fills the fragment's list, swipe, loading, empty and
 * error view fields from the root view. The repeat button in the error panel gets a debounced
 * listener that calls the fragment's onClick. unbind clears the fields and detaches that listener.
 * The constructor must run before the fragment uses any of these fields.
 */
package com.valvato.app.gearbest.model.account.fragment;

import android.view.View;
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

public class SubscribeFragment_ViewBinding implements Unbinder {
  private SubscribeFragment target;

  /**
   * Held here because no fragment field stores the repeat button, yet unbind must still detach its
   * listener.
   */
  private View repeatButtonView;

  @UiThread
  public SubscribeFragment_ViewBinding(final SubscribeFragment target, View source) {
    this.target = target;

    View view;
    target.emptyContainer = Utils.findRequiredViewAsType(source, R.id.noContentView, "field 'emptyContainer'", NoContentView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", LinearLayout.class);
    target.networkView = Utils.findRequiredViewAsType(source, R.id.network_error_layout, "field 'networkView'", LinearLayout.class);
    target.swipeSubscribe = Utils.findRequiredViewAsType(source, R.id.swipe_subscribe, "field 'swipeSubscribe'", SwipeRefreshLayout.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.rl_subscribe, "field 'recyclerview'", LoadMoreRecyclerView.class);
    target.network_error_msg = Utils.findRequiredViewAsType(source, R.id.network_error_msg, "field 'network_error_msg'", TextView.class);
    // Looked up only for its listener, so the error description names just the method.
    view = Utils.findRequiredView(source, R.id.repeat_button, "method 'onClick'");
    repeatButtonView = view;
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
    SubscribeFragment target = this.target;
    // Calling unbind twice throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emptyContainer = null;
    target.loadingView = null;
    target.networkView = null;
    target.swipeSubscribe = null;
    target.recyclerview = null;
    target.network_error_msg = null;

    // Removing the listener releases the anonymous listener's reference to the fragment.
    repeatButtonView.setOnClickListener(null);
    repeatButtonView = null;
  }
}
