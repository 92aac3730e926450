/*
 * Binds the four views of the plain text row, meaning its root, time, title and body, to the
 * holder's fields. It sets them back to null on unbind.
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

public class MessageNavListAdapter$MessageListTypeTextViewHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind to mark the bindings as cleared.
   */
  private MessageNavListAdapter.MessageListTypeTextViewHolder target;

  @UiThread
  public MessageNavListAdapter$MessageListTypeTextViewHolder_ViewBinding(MessageNavListAdapter.MessageListTypeTextViewHolder target,
      View source) {
    this.target = target;

    // The root is the view that receives the row's click listener in the holder.
    target.rl_item_message_list_text_type_root = Utils.findRequiredViewAsType(source, R.id.rl_item_message_list_text_type_root, "field 'rl_item_message_list_text_type_root'", RelativeLayout.class);
    target.tv_message_body_time_text = Utils.findRequiredViewAsType(source, R.id.tv_message_body_time_text, "field 'tv_message_body_time_text'", TextView.class);
    target.tv_message_body_title = Utils.findRequiredViewAsType(source, R.id.tv_message_body_title, "field 'tv_message_body_title'", BGABadgeTextView.class);
    target.tv_message_body_content = Utils.findRequiredViewAsType(source, R.id.tv_message_body_content, "field 'tv_message_body_content'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageNavListAdapter.MessageListTypeTextViewHolder target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_item_message_list_text_type_root = null;
    target.tv_message_body_time_text = null;
    target.tv_message_body_title = null;
    target.tv_message_body_content = null;
  }
}
