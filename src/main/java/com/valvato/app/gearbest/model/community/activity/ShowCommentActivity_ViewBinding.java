/*
 * Connects ShowCommentActivity's view fields and its repeat button to the inflated layout, and
 * releases them again. The constructor looks up each required view by id and sends repeat_button
 * clicks through a debouncing listener to the activity's onClick. unbind clears the fields and
 * that listener, and may run only once per binding.
 */
package com.valvato.app.gearbest.model.community.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;

public class ShowCommentActivity_ViewBinding implements Unbinder {
  private ShowCommentActivity target;

  /**
   * Kept so that unbind can remove the click listener it set.
   */
  private View repeatButton;

  @UiThread
  public ShowCommentActivity_ViewBinding(ShowCommentActivity target, View source) {
    this.target = target;

    target.loading_view = Utils.findRequiredView(source, R.id.loading_view, "field 'loading_view'");
    target.network_error_layout =
        Utils.findRequiredView(source, R.id.network_error_layout, "field 'network_error_layout'");
    target.recyclerview =
        Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'",
            RecyclerView.class);

    View view =
        Utils.findRequiredView(source, R.id.repeat_button, "method 'onClick'");
    repeatButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * A second call throws, because target is set to null on the first.
   */
  @CallSuper @Override public void unbind() {
    ShowCommentActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.loading_view = null;
    target.network_error_layout = null;
    target.recyclerview = null;
    repeatButton.setOnClickListener(null);
    repeatButton = null;
  }
}
