/*
 * Binds the views of a community message row into a CommentViewHolder and sends clicks on the card
 * and on the reply view to the holder's onClick. The constructor fills each view field from the
 * inflated row and fails at once if an id is missing. It also keeps the two clickable views so
 * that unbind can remove their listeners. unbind can run only once, and a second call throws.
 */
package com.valvato.app.gearbest.model.message.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;

public class MessageCommunityAdapter$CommentViewHolder_ViewBinding implements Unbinder {
  private MessageCommunityAdapter.CommentViewHolder target;

  /**
   * Kept only so that unbind can remove this view's click listener after the holder's own field
   * has been cleared.
   */
  private View cardviewClickView;

  private View replyClickView;

  @UiThread
  public MessageCommunityAdapter$CommentViewHolder_ViewBinding(
      final MessageCommunityAdapter.CommentViewHolder target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException, naming the field, when the id is absent
    // or the view has another type, so a mismatch with the layout shows up as soon as the row is
    // bound.
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cardview, "field 'cardview' and method 'onClick'");
    target.cardview = Utils.castView(view, R.id.cardview, "field 'cardview'", CardView.class);
    cardviewClickView = view;
    // ButterKnife's debouncing listener passes the click on to onClick but ignores further clicks
    // until the next frame, so a double tap produces one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.iv_feature = Utils.findRequiredViewAsType(source, R.id.iv_feature, "field 'iv_feature'", CustomDraweeView.class);
    target.view_dot = Utils.findRequiredView(source, R.id.view_dot, "field 'view_dot'");
    target.iv_author = Utils.findRequiredViewAsType(source, R.id.iv_author, "field 'iv_author'", CustomDraweeView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_attach = Utils.findRequiredViewAsType(source, R.id.tv_attach, "field 'tv_attach'", TextView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    target.tv_detail = Utils.findRequiredViewAsType(source, R.id.tv_detail, "field 'tv_detail'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_reply, "field 'tv_reply' and method 'onClick'");
    target.tv_reply = Utils.castView(view, R.id.tv_reply, "field 'tv_reply'", TextView.class);
    replyClickView = view;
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
    MessageCommunityAdapter.CommentViewHolder target = this.target;
    // target is cleared before anything else, so a second unbind throws instead of working on
    // views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_time = null;
    target.cardview = null;
    target.iv_feature = null;
    target.view_dot = null;
    target.iv_author = null;
    target.tv_title = null;
    target.tv_attach = null;
    target.tv_content = null;
    target.tv_detail = null;
    target.tv_reply = null;

    // The listeners are removed so that the row views stop holding the holder through the
    // anonymous listeners.
    cardviewClickView.setOnClickListener(null);
    cardviewClickView = null;
    replyClickView.setOnClickListener(null);
    replyClickView = null;
  }
}
