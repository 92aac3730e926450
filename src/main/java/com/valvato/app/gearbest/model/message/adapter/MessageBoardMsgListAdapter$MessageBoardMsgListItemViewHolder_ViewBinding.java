/*
 * Binds the six view fields of the message list row holder to views looked up by id under a root
 * view, and clears them again. The constructor fills the fields. unbind may then run only once,
 * because it nulls the stored target first and throws on any second call.
 */
package com.valvato.app.gearbest.model.message.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.bingoogolapple.badgeview.BGABadgeTextView;

import com.valvato.app.gearbest.R;

public class MessageBoardMsgListAdapter$MessageBoardMsgListItemViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields this binding fills. It becomes null in unbind, which is how a repeated
   * unbind is detected.
   */
  private MessageBoardMsgListAdapter.MessageBoardMsgListItemViewHolder target;

  @UiThread
  public MessageBoardMsgListAdapter$MessageBoardMsgListItemViewHolder_ViewBinding(MessageBoardMsgListAdapter.MessageBoardMsgListItemViewHolder target,
      View source) {
    this.target = target;

    // Each lookup requires the id to exist under source and the view to be of the given class. The
    // quoted string names the field in the error raised otherwise.
    target.rl_message_body_content_area = Utils.findRequiredViewAsType(source, R.id.rl_message_body_content_area, "field 'rl_message_body_content_area'", LinearLayout.class);
    target.tv_message_body_title = Utils.findRequiredViewAsType(source, R.id.tv_message_body_title, "field 'tv_message_body_title'", BGABadgeTextView.class);
    target.tv_message_board_record_status = Utils.findRequiredViewAsType(source, R.id.tv_message_board_record_status, "field 'tv_message_board_record_status'", TextView.class);
    target.tv_message_body_content = Utils.findRequiredViewAsType(source, R.id.tv_message_body_content, "field 'tv_message_body_content'", TextView.class);
    target.tv_message_body_time = Utils.findRequiredViewAsType(source, R.id.tv_message_body_time, "field 'tv_message_body_time'", TextView.class);
    target.tvMessageTransferInfo = Utils.findRequiredViewAsType(source, R.id.tv_message_transfer_info, "field 'tvMessageTransferInfo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageBoardMsgListAdapter.MessageBoardMsgListItemViewHolder target = this.target;
    // Clearing target before the fields makes a second unbind fail here instead of touching the
    // holder again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_message_body_content_area = null;
    target.tv_message_body_title = null;
    target.tv_message_board_record_status = null;
    target.tv_message_body_content = null;
    target.tv_message_body_time = null;
    target.tvMessageTransferInfo = null;
  }
}
