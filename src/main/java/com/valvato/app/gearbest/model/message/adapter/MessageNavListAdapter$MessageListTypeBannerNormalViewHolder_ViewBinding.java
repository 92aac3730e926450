/*
 * Fills the normal-banner row holder with views found by id in its row, and clears them again on
 * unbind. Every listed id must exist in the row passed to the constructor. The holder keeps these
 * views until unbind runs once.
 */
package com.valvato.app.gearbest.model.message.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.bingoogolapple.badgeview.BGABadgeTextView;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;

public class MessageNavListAdapter$MessageListTypeBannerNormalViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. It is set to null by the first unbind, which makes any further unbind
   * throw.
   */
  private MessageNavListAdapter.MessageListTypeBannerNormalViewHolder target;

  @UiThread
  public MessageNavListAdapter$MessageListTypeBannerNormalViewHolder_ViewBinding(MessageNavListAdapter.MessageListTypeBannerNormalViewHolder target,
      View source) {
    this.target = target;

    // The root layout is bound here because the holder attaches its click listener to this view.
    target.rl_item_message_list_banner_type_normal_root = Utils.findRequiredViewAsType(source, R.id.rl_item_message_list_banner_type_normal_root, "field 'rl_item_message_list_banner_type_normal_root'", RelativeLayout.class);
    target.tv_message_body_time_text = Utils.findRequiredViewAsType(source, R.id.tv_message_body_time_text, "field 'tv_message_body_time_text'", TextView.class);
    target.tv_message_body_title = Utils.findRequiredViewAsType(source, R.id.tv_message_body_title, "field 'tv_message_body_title'", BGABadgeTextView.class);
    target.iv_message_body_banner_img = Utils.findRequiredViewAsType(source, R.id.iv_message_body_banner_img, "field 'iv_message_body_banner_img'", CustomDraweeView.class);
    target.tv_message_body_content = Utils.findRequiredViewAsType(source, R.id.tv_message_body_content, "field 'tv_message_body_content'", TextView.class);
    // The divider and detail views are typed as plain View, so only their presence is checked.
    target.message_divider = Utils.findRequiredView(source, R.id.message_divider, "field 'message_divider'");
    target.rl_message_body_to_detail = Utils.findRequiredView(source, R.id.rl_message_body_to_detail, "field 'rl_message_body_to_detail'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageNavListAdapter.MessageListTypeBannerNormalViewHolder target = this.target;
    // A second unbind throws here rather than silently clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field the constructor set is cleared, so the holder no longer references the row views.
    target.rl_item_message_list_banner_type_normal_root = null;
    target.tv_message_body_time_text = null;
    target.tv_message_body_title = null;
    target.iv_message_body_banner_img = null;
    target.tv_message_body_content = null;
    target.message_divider = null;
    target.rl_message_body_to_detail = null;
  }
}
