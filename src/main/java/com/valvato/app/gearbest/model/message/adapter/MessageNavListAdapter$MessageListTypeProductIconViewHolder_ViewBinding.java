/*
 * Binds the product row holder to the views in its layout, and clears them on unbind. It uses the
 * same ids as the icon row, but requires the image view to be a CustomDraweeView, because the
 * holder loads a goods thumbnail into it.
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

public class MessageNavListAdapter$MessageListTypeProductIconViewHolder_ViewBinding implements Unbinder {
  /**
   * Held only until unbind, which nulls it before clearing the fields.
   */
  private MessageNavListAdapter.MessageListTypeProductIconViewHolder target;

  @UiThread
  public MessageNavListAdapter$MessageListTypeProductIconViewHolder_ViewBinding(MessageNavListAdapter.MessageListTypeProductIconViewHolder target,
      View source) {
    this.target = target;

    target.rl_item_message_list_icon_type_root = Utils.findRequiredViewAsType(source, R.id.rl_item_message_list_icon_type_root, "field 'rl_item_message_list_icon_type_root'", RelativeLayout.class);
    target.tv_message_body_time_text = Utils.findRequiredViewAsType(source, R.id.tv_message_body_time_text, "field 'tv_message_body_time_text'", TextView.class);
    target.tv_message_body_title = Utils.findRequiredViewAsType(source, R.id.tv_message_body_title, "field 'tv_message_body_title'", BGABadgeTextView.class);
    // The cast fails if the layout's view with this id is not a CustomDraweeView.
    target.iv_message_body_img = Utils.findRequiredViewAsType(source, R.id.iv_message_body_img, "field 'iv_message_body_img'", CustomDraweeView.class);
    target.tv_message_body_content = Utils.findRequiredViewAsType(source, R.id.tv_message_body_content, "field 'tv_message_body_content'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageNavListAdapter.MessageListTypeProductIconViewHolder target = this.target;
    // A repeated unbind throws here, so the fields are cleared at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_item_message_list_icon_type_root = null;
    target.tv_message_body_time_text = null;
    target.tv_message_body_title = null;
    target.iv_message_body_img = null;
    target.tv_message_body_content = null;
  }
}
