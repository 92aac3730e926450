/*
 * Binds a comment-list row's views to the fields of CommentListHolder and sends taps on seven of
 * those views to the holder's single onClick method. The constructor looks up each view by id in
 * the inflated row and assigns it to the holder. It also keeps its own reference to every
 * clickable view, because two of them have no holder field at all. unbind undoes all of this
 * exactly once: it nulls the holder fields, then removes each listener through the stored
 * references.
 */
package com.valvato.app.gearbest.model.community.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;

public class CommentListHolder_ViewBinding implements Unbinder {
  private CommentListHolder target;
  /**
   * These seven fields hold the clickable views so unbind can clear their listeners;
   * layoutRateView and layoutReviewContainerView are the only references to those two views
   * anywhere in the binding.
   */
  private View ivMoreView;
  private View tvContentView;
  private View tvTimeView;
  private View layoutFeatureView;
  private View layoutRepliesView;
  private View layoutRateView;
  private View layoutReviewContainerView;

  @UiThread
  public CommentListHolder_ViewBinding(final CommentListHolder holder, View source) {
    // target is recorded first because unbind uses a null target to detect that bindings were
    // already cleared.
    this.target = holder;
    holder.divider_layout = Utils.findRequiredView(source, R.id.divider_layout, "field 'divider_layout'");
    holder.iv_author = Utils.findRequiredViewAsType(source, R.id.iv_author, "field 'iv_author'", CustomDraweeView.class);
    holder.tv_author = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'tv_author'", TextView.class);
    holder.tv_author_tag = Utils.findRequiredViewAsType(source, R.id.tv_author_tag, "field 'tv_author_tag'", TextView.class);
    // findRequiredView throws instead of returning null when the id is absent, and the description
    // text becomes part of that error message.
    View view = Utils.findRequiredView(source, R.id.iv_more, "field 'iv_more' and method 'onClick'");
    // castView checks the type of the view already found, so a layout that puts a non-ImageView
    // under iv_more fails here when the row is bound, not later.
    holder.iv_more = Utils.castView(view, R.id.iv_more, "field 'iv_more'", ImageView.class);
    this.ivMoreView = view;
    // Every listener in this constructor forwards to the same holder.onClick, so the holder must
    // tell the sources apart by view id; DebouncingOnClickListener filters rapid repeat taps
    // before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        holder.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_content, "field 'tv_content' and method 'onClick'");
    holder.tv_content = Utils.castView(view, R.id.tv_content, "field 'tv_content'", TextView.class);
    this.tvContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        holder.onClick(v);
      }
    });
    holder.tv_tag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tv_tag'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_time, "field 'tv_time' and method 'onClick'");
    holder.tv_time = Utils.castView(view, R.id.tv_time, "field 'tv_time'", TextView.class);
    this.tvTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        holder.onClick(v);
      }
    });
    holder.iv_rate = Utils.findRequiredViewAsType(source, R.id.iv_rate, "field 'iv_rate'", ImageView.class);
    holder.tv_rate = Utils.findRequiredViewAsType(source, R.id.tv_rate, "field 'tv_rate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_feature, "field 'layout_feature' and method 'onClick'");
    holder.layout_feature = Utils.castView(view, R.id.layout_feature, "field 'layout_feature'", CardView.class);
    this.layoutFeatureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        holder.onClick(v);
      }
    });
    holder.iv_feature = Utils.findRequiredViewAsType(source, R.id.iv_feature, "field 'iv_feature'", CustomDraweeView.class);
    holder.tv_feature = Utils.findRequiredViewAsType(source, R.id.tv_feature, "field 'tv_feature'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_replies, "field 'layout_replies' and method 'onClick'");
    holder.layout_replies = Utils.castView(view, R.id.layout_replies, "field 'layout_replies'", RelativeLayout.class);
    this.layoutRepliesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        holder.onClick(v);
      }
    });
    holder.layout_replies_container = Utils.findRequiredViewAsType(source, R.id.layout_replies_container, "field 'layout_replies_container'", LinearLayout.class);
    holder.tv_reply_content = Utils.findRequiredViewAsType(source, R.id.tv_reply_content, "field 'tv_reply_content'", TextView.class);
    // layout_rate is wired only for clicks and is never assigned to the holder, so this binding's
    // field is what lets unbind reach it.
    view = Utils.findRequiredView(source, R.id.layout_rate, "method 'onClick'");
    this.layoutRateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        holder.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_review_container, "method 'onClick'");
    this.layoutReviewContainerView = view;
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
    CommentListHolder holder = this.target;
    // A second unbind finds target already null and throws, so each binding can be unbound only
    // once.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    } else {
      // target is cleared before the views are released so that the once-only check holds even if
      // a later step fails.
      this.target = null;
      holder.divider_layout = null;
      holder.iv_author = null;
      holder.tv_author = null;
      holder.tv_author_tag = null;
      holder.iv_more = null;
      holder.tv_content = null;
      holder.tv_tag = null;
      holder.tv_time = null;
      holder.iv_rate = null;
      holder.tv_rate = null;
      holder.layout_feature = null;
      holder.iv_feature = null;
      holder.tv_feature = null;
      holder.layout_replies = null;
      holder.layout_replies_container = null;
      holder.tv_reply_content = null;
      // Removing each listener drops the anonymous listener, which captures holder, so the views
      // no longer keep the holder reachable.
      this.ivMoreView.setOnClickListener(null);
      this.ivMoreView = null;
      this.tvContentView.setOnClickListener(null);
      this.tvContentView = null;
      this.tvTimeView.setOnClickListener(null);
      this.tvTimeView = null;
      this.layoutFeatureView.setOnClickListener(null);
      this.layoutFeatureView = null;
      this.layoutRepliesView.setOnClickListener(null);
      this.layoutRepliesView = null;
      this.layoutRateView.setOnClickListener(null);
      this.layoutRateView = null;
      this.layoutReviewContainerView.setOnClickListener(null);
      this.layoutReviewContainerView = null;
    }
  }
}
