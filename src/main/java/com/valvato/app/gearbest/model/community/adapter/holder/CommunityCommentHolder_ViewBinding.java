/*
 * Attaches CommunityCommentHolder's five view fields and sends taps on the empty-post prompt and
 * the view-all link to the holder's onClick through debouncing listeners. References to those two
 * clickable views are kept here so that unbind, which may run only once, can detach their
 * listeners after nulling the holder's fields.
 */
package com.valvato.app.gearbest.model.community.adapter.holder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;

public class CommunityCommentHolder_ViewBinding implements Unbinder {
  private CommunityCommentHolder target;
  /**
   * These fields stay set after the holder's matching fields are nulled, so unbind can still reach
   * both views.
   */
  private View tvEmptyPostView;
  private View tvViewAllView;

  @UiThread
  public CommunityCommentHolder_ViewBinding(final CommunityCommentHolder holder, View source) {
    this.target = holder;
    holder.tv_comment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tv_comment'", TextView.class);
    // If the row lacks tv_empty_post, this throws, and the description text appears in the error
    // message.
    View view = Utils.findRequiredView(source, R.id.tv_empty_post, "field 'tv_empty_post' and method 'onClick'");
    holder.tv_empty_post = Utils.castView(view, R.id.tv_empty_post, "field 'tv_empty_post'", TextView.class);
    this.tvEmptyPostView = view;
    // The listener captures holder, so it keeps the holder reachable until unbind removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        holder.onClick(v);
      }
    });
    holder.layout_comments = Utils.findRequiredViewAsType(source, R.id.layout_comments, "field 'layout_comments'", RelativeLayout.class);
    holder.rv_reviews = Utils.findRequiredViewAsType(source, R.id.rv_reviews, "field 'rv_reviews'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_view_all, "field 'tv_view_all' and method 'onClick'");
    holder.tv_view_all = Utils.castView(view, R.id.tv_view_all, "field 'tv_view_all'", TextView.class);
    this.tvViewAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        holder.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CommunityCommentHolder holder = this.target;
    // A cleared target means unbind already ran, so a second call throws.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    } else {
      this.target = null;
      holder.tv_comment = null;
      holder.tv_empty_post = null;
      holder.layout_comments = null;
      holder.rv_reviews = null;
      holder.tv_view_all = null;
      // At this point the holder's fields are already null, so the listeners are removed through
      // this binding's own references.
      this.tvEmptyPostView.setOnClickListener(null);
      this.tvEmptyPostView = null;
      this.tvViewAllView.setOnClickListener(null);
      this.tvViewAllView = null;
    }
  }
}
