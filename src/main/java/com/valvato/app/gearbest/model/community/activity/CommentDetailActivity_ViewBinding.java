/*
 * Binds the activity's views by id from the source view into its fields. It also sends clicks on
 * the retry button and the write-comment label to the activity's onClick through debouncing
 * listeners. unbind clears those fields and detaches the listeners, and it may run only once.
 */
package com.valvato.app.gearbest.model.community.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;

public class CommentDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind then throws.
   */
  private CommentDetailActivity target;

  /**
   * The clickable views are kept here so unbind can detach their listeners.
   */
  private View repeatButtonView;

  private View tvWriteCommentView;

  @UiThread
  public CommentDetailActivity_ViewBinding(final CommentDetailActivity target, View source) {
    this.target = target;

    // A missing id makes findRequiredView throw, and the message names the field.
    target.loading_view = Utils.findRequiredView(source, R.id.loading_view, "field 'loading_view'");
    target.network_error_layout = Utils.findRequiredView(source, R.id.network_error_layout, "field 'network_error_layout'");
    View view;
    view = Utils.findRequiredView(source, R.id.repeat_button, "field 'repeat_button' and method 'onClick'");
    target.repeat_button = view;
    repeatButtonView = view;
    // Debouncing listeners ignore rapid repeat clicks before delegating to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.swipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipe'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_write_comment, "field 'tv_write_comment' and method 'onClick'");
    // castView checks that the view found is a TextView before assigning it.
    target.tv_write_comment = Utils.castView(view, R.id.tv_write_comment, "field 'tv_write_comment'", TextView.class);
    tvWriteCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loading_view = null;
    target.network_error_layout = null;
    target.repeat_button = null;
    target.recyclerview = null;
    target.swipe = null;
    target.tv_write_comment = null;

    // Detaching the listeners stops the views from calling the unbound activity.
    repeatButtonView.setOnClickListener(null);
    repeatButtonView = null;
    tvWriteCommentView.setOnClickListener(null);
    tvWriteCommentView = null;
  }
}
