/*
 * Connects MyReviewFragment's view fields and retry button to a root view, and disconnects them
 * again. The constructor looks up each required view by id, assigns it into the fragment's fields
 * and routes clicks on repeat_button to the fragment's onClick. unbind clears those fields and the
 * click listener; it may run only once per binding, since a second call throws
 * IllegalStateException.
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

public class MyReviewFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private MyReviewFragment target;

  /**
   * Kept so unbind can remove the click listener it attached.
   */
  private View repeatButton;

  @UiThread
  public MyReviewFragment_ViewBinding(final MyReviewFragment target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field when the id is absent from the layout or
    // the view has another type.
    target.loading_view = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loading_view'", LinearLayout.class);
    target.network_error_msg = Utils.findRequiredViewAsType(source, R.id.network_error_msg, "field 'network_error_msg'", TextView.class);
    target.network_error_layout = Utils.findRequiredViewAsType(source, R.id.network_error_layout, "field 'network_error_layout'", LinearLayout.class);
    target.noContentView = Utils.findRequiredViewAsType(source, R.id.noContentView, "field 'noContentView'", NoContentView.class);
    target.rl_my_reviews = Utils.findRequiredViewAsType(source, R.id.rl_my_reviews, "field 'rl_my_reviews'", LoadMoreRecyclerView.class);
    target.swipe_my_reviews = Utils.findRequiredViewAsType(source, R.id.swipe_my_reviews, "field 'swipe_my_reviews'", SwipeRefreshLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.repeat_button, "method 'onClick'");
    repeatButton = view;
    // The debouncing listener drops repeated clicks in quick succession, so one tap starts one
    // reload.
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
    MyReviewFragment target = this.target;
    // Clearing target first makes any later unbind on this instance fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loading_view = null;
    target.network_error_msg = null;
    target.network_error_layout = null;
    target.noContentView = null;
    target.rl_my_reviews = null;
    target.swipe_my_reviews = null;

    repeatButton.setOnClickListener(null);
    repeatButton = null;
  }
}
