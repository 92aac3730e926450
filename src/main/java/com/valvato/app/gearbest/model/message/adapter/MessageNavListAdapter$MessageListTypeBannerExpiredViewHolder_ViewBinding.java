/*
 * Looks up each view that the expired-banner row holder needs inside the inflated row, and writes
 * it into the matching holder field. On unbind it clears those fields again. The constructor must
 * receive a row view that contains every listed id. The holder then keeps the looked-up views
 * until unbind releases them.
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

public class MessageNavListAdapter$MessageListTypeBannerExpiredViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled. unbind sets it to null, which also marks the bindings as
   * cleared.
   */
  private MessageNavListAdapter.MessageListTypeBannerExpiredViewHolder target;

  @UiThread
  public MessageNavListAdapter$MessageListTypeBannerExpiredViewHolder_ViewBinding(MessageNavListAdapter.MessageListTypeBannerExpiredViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails at once if the id is missing from the row or the view has another type.
    // The quoted text names the field in that error.
    target.tv_message_body_time_text = Utils.findRequiredViewAsType(source, R.id.tv_message_body_time_text, "field 'tv_message_body_time_text'", TextView.class);
    target.tv_message_body_title = Utils.findRequiredViewAsType(source, R.id.tv_message_body_title, "field 'tv_message_body_title'", BGABadgeTextView.class);
    target.rl_message_body_banner_expired_mask = Utils.findRequiredViewAsType(source, R.id.rl_message_body_banner_expired_mask, "field 'rl_message_body_banner_expired_mask'", RelativeLayout.class);
    target.iv_message_body_banner_img = Utils.findRequiredViewAsType(source, R.id.iv_message_body_banner_img, "field 'iv_message_body_banner_img'", CustomDraweeView.class);
    target.tv_message_body_content = Utils.findRequiredViewAsType(source, R.id.tv_message_body_content, "field 'tv_message_body_content'", TextView.class);
    target.tv_message_body_banner_mask = Utils.findRequiredViewAsType(source, R.id.tv_message_body_banner_mask, "field 'tv_message_body_banner_mask'", TextView.class);
    // These two fields are plain View, so no type is checked for them.
    target.message_divider = Utils.findRequiredView(source, R.id.message_divider, "field 'message_divider'");
    target.rl_message_body_to_detail = Utils.findRequiredView(source, R.id.rl_message_body_to_detail, "field 'rl_message_body_to_detail'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageNavListAdapter.MessageListTypeBannerExpiredViewHolder target = this.target;
    // A second unbind finds null here and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later unbind call reaches the check above.
    this.target = null;

    // Dropping the view references lets the row views be collected while the holder object is
    // still reachable.
    target.tv_message_body_time_text = null;
    target.tv_message_body_title = null;
    target.rl_message_body_banner_expired_mask = null;
    target.iv_message_body_banner_img = null;
    target.tv_message_body_content = null;
    target.tv_message_body_banner_mask = null;
    target.message_divider = null;
    target.rl_message_body_to_detail = null;
  }
}
