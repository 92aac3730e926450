/*
 * Connects CommentDetailHolder's annotated fields and its onClick method to the views of one row,
 * and undoes that link on unbind. The constructor looks up each id in the row view and assigns the
 * holder fields. It also wraps four views in debouncing click listeners that all forward to
 * holder.onClick. unbind clears the fields and listeners once and throws on any later call.
 */
package com.valvato.app.gearbest.model.community.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.support.widget.TagTextView;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;

/**
 * Keeps the four clickable views so unbind can remove their listeners after the holder's fields
 * are nulled.
 */
public class CommentDetailHolder_ViewBinding implements Unbinder {
  private CommentDetailHolder holder;

  private View layoutReplyView;
  private View ivMoreView;
  private View layoutFeatureView;
  private View layoutRateView;

  @UiThread
  public CommentDetailHolder_ViewBinding(final CommentDetailHolder holder, View source) {
    this.holder = holder;

    View view;
    view = Utils.findRequiredView(source, R.id.layout_reply, "field 'layout_reply' and method 'onClick'");
    holder.layout_reply = view;
    layoutReplyView = view;
    // DebouncingOnClickListener ignores a click that arrives right after another, so a fast double
    // tap on the row reaches holder.onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        holder.onClick(p0);
      }
    });
    holder.divider_layout = Utils.findRequiredView(source, R.id.divider_layout, "field 'divider_layout'");
    holder.iv_author = Utils.findRequiredViewAsType(source, R.id.iv_author, "field 'iv_author'", CustomDraweeView.class);
    holder.tv_author_l = Utils.findRequiredViewAsType(source, R.id.tv_author_l, "field 'tv_author_l'", TextView.class);
    holder.tv_author_tag_l = Utils.findRequiredViewAsType(source, R.id.tv_author_tag_l, "field 'tv_author_tag_l'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_more, "field 'iv_more' and method 'onClick'");
    // The view is found first and then cast, so the same reference can serve both as the typed
    // field and as the listener target stored below.
    holder.iv_more = Utils.castView(view, R.id.iv_more, "field 'iv_more'", ImageView.class);
    ivMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        holder.onClick(p0);
      }
    });
    holder.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TagTextView.class);
    holder.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    holder.iv_rate = Utils.findRequiredViewAsType(source, R.id.iv_rate, "field 'iv_rate'", ImageView.class);
    holder.tv_rate = Utils.findRequiredViewAsType(source, R.id.tv_rate, "field 'tv_rate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_feature, "field 'layout_feature' and method 'onClick'");
    holder.layout_feature = view;
    layoutFeatureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        holder.onClick(p0);
      }
    });
    holder.v_line_bottom2 = Utils.findRequiredView(source, R.id.v_line_bottom2, "field 'v_line_bottom2'");
    holder.v_line_bottom1 = Utils.findRequiredView(source, R.id.v_line_bottom1, "field 'v_line_bottom1'");
    holder.iv_feature = Utils.findRequiredViewAsType(source, R.id.iv_feature, "field 'iv_feature'", CustomDraweeView.class);
    holder.tv_feature = Utils.findRequiredViewAsType(source, R.id.tv_feature, "field 'tv_feature'", TextView.class);
    // layout_rate has no holder field. It is looked up only to receive the click listener that
    // starts toggleLike.
    view = Utils.findRequiredView(source, R.id.layout_rate, "method 'onClick'");
    layoutRateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        holder.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentDetailHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.layout_reply = null;
    holder.divider_layout = null;
    holder.iv_author = null;
    holder.tv_author_l = null;
    holder.tv_author_tag_l = null;
    holder.iv_more = null;
    holder.tv_content = null;
    holder.tv_time = null;
    holder.iv_rate = null;
    holder.tv_rate = null;
    holder.layout_feature = null;
    holder.v_line_bottom2 = null;
    holder.v_line_bottom1 = null;
    holder.iv_feature = null;
    holder.tv_feature = null;

    // Removing the listeners means these views no longer forward clicks to the holder once it is
    // unbound.
    layoutReplyView.setOnClickListener(null);
    layoutReplyView = null;
    ivMoreView.setOnClickListener(null);
    ivMoreView = null;
    layoutFeatureView.setOnClickListener(null);
    layoutFeatureView = null;
    layoutRateView.setOnClickListener(null);
    layoutRateView = null;
  }
}
