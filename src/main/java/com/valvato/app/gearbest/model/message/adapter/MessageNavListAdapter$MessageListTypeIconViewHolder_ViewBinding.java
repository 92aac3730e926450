/*
 * Binds the coupon and balance icon row holder to the views in its row, and releases them on
 * unbind. The image here is bound as a plain ImageView, though the product row binds the same id
 * as a CustomDraweeView.
 */
package com.valvato.app.gearbest.model.message.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.bingoogolapple.badgeview.BGABadgeTextView;

import com.valvato.app.gearbest.R;

public class MessageNavListAdapter$MessageListTypeIconViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and the first unbind.
   */
  private MessageNavListAdapter.MessageListTypeIconViewHolder target;

  @UiThread
  public MessageNavListAdapter$MessageListTypeIconViewHolder_ViewBinding(MessageNavListAdapter.MessageListTypeIconViewHolder target,
      View source) {
    this.target = target;

    target.rl_item_message_list_icon_type_root = Utils.findRequiredViewAsType(source, R.id.rl_item_message_list_icon_type_root, "field 'rl_item_message_list_icon_type_root'", RelativeLayout.class);
    target.tv_message_body_time_text = Utils.findRequiredViewAsType(source, R.id.tv_message_body_time_text, "field 'tv_message_body_time_text'", TextView.class);
    target.tv_message_body_title = Utils.findRequiredViewAsType(source, R.id.tv_message_body_title, "field 'tv_message_body_title'", BGABadgeTextView.class);
    // Typed as ImageView, so the row layout's view with this id must be an ImageView or a subclass
    // of it.
    target.iv_message_body_img = Utils.findRequiredViewAsType(source, R.id.iv_message_body_img, "field 'iv_message_body_img'", ImageView.class);
    target.tv_message_body_content = Utils.findRequiredViewAsType(source, R.id.tv_message_body_content, "field 'tv_message_body_content'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageNavListAdapter.MessageListTypeIconViewHolder target = this.target;
    // Calling unbind twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_item_message_list_icon_type_root = null;
    target.tv_message_body_time_text = null;
    target.tv_message_body_title = null;
    target.iv_message_body_img = null;
    target.tv_message_body_content = null;
  }
}
