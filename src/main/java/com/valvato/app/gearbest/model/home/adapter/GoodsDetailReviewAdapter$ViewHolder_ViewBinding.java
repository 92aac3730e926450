/*
 * Connects the view fields of a review row's ViewHolder to the views in its inflated layout, and
 * later releases them. The constructor finds each view by resource id in source and stores it in
 * the matching holder field. It must run before the holder's bind code reads those fields. unbind
 * clears every field and the stored target, so the same binding can only be cleared once.
 */
package com.valvato.app.gearbest.model.home.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.support.widget.CircleImageView;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;

public class GoodsDetailReviewAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields this binding fills. Set to null by unbind, which marks the binding as
   * already cleared.
   */
  private GoodsDetailReviewAdapter.ViewHolder target;

  @UiThread
  public GoodsDetailReviewAdapter$ViewHolder_ViewBinding(GoodsDetailReviewAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Utils.findRequiredViewAsType fails with an exception when the id is absent from source or
    // the view is not of the given class. The quoted field name is used in that error message.
    target.reviewHeadImageview = Utils.findRequiredViewAsType(source, R.id.review_head_imageview, "field 'reviewHeadImageview'", CustomDraweeView.class);
    // The letter avatar is bound from the id review_head_word_imageview as a CircleImageView,
    // separate from the image avatar above.
    target.reviewHeadWordView = Utils.findRequiredViewAsType(source, R.id.review_head_word_imageview, "field 'reviewHeadWordView'", CircleImageView.class);
    target.reviewItemRatingBar = Utils.findRequiredViewAsType(source, R.id.review_item_ratingBar, "field 'reviewItemRatingBar'", RatingBar.class);
    target.reviewItemAutor = Utils.findRequiredViewAsType(source, R.id.review_item_autor, "field 'reviewItemAutor'", TextView.class);
    target.reviewItemTime = Utils.findRequiredViewAsType(source, R.id.review_item_time, "field 'reviewItemTime'", TextView.class);
    target.reviewItemPros = Utils.findRequiredViewAsType(source, R.id.review_item_pros, "field 'reviewItemPros'", TextView.class);
    target.reviewItemProsRoot = Utils.findRequiredViewAsType(source, R.id.review_item_pros_root, "field 'reviewItemProsRoot'", LinearLayout.class);
    target.reviewItemCons = Utils.findRequiredViewAsType(source, R.id.review_item_cons, "field 'reviewItemCons'", TextView.class);
    target.reviewItemConsRoot = Utils.findRequiredViewAsType(source, R.id.review_item_cons_root, "field 'reviewItemConsRoot'", LinearLayout.class);
    target.reviewItemPicContainer = Utils.findRequiredViewAsType(source, R.id.review_item_picContainer, "field 'reviewItemPicContainer'", LinearLayout.class);
    target.reviewItemScrollview = Utils.findRequiredViewAsType(source, R.id.review_item_scrollview, "field 'reviewItemScrollview'", HorizontalScrollView.class);
    target.thumbnailImageview = Utils.findRequiredViewAsType(source, R.id.thumbnail_imageview, "field 'thumbnailImageview'", CustomDraweeView.class);
    target.reviewItemVideoContainer = Utils.findRequiredViewAsType(source, R.id.review_item_videoContainer, "field 'reviewItemVideoContainer'", FrameLayout.class);
    // These four fields hold the reply block that the adapter shows or hides as one unit.
    target.review_item_reply_root = Utils.findRequiredViewAsType(source, R.id.review_item_reply_root, "field 'review_item_reply_root'", LinearLayout.class);
    target.review_reply_nick = Utils.findRequiredViewAsType(source, R.id.review_reply_nick, "field 'review_reply_nick'", TextView.class);
    target.review_reply_content = Utils.findRequiredViewAsType(source, R.id.review_reply_content, "field 'review_reply_content'", TextView.class);
    target.review_reply_time = Utils.findRequiredViewAsType(source, R.id.review_reply_time, "field 'review_reply_time'", TextView.class);
    target.tv_cons_tip = Utils.findRequiredViewAsType(source, R.id.tv_cons_tip, "field 'tv_cons_tip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsDetailReviewAdapter.ViewHolder target = this.target;
    // A second unbind on the same binding throws here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields, so any later call hits the check above.
    this.target = null;

    // Nulling each field means the holder no longer keeps references to the row's views after
    // unbinding.
    target.reviewHeadImageview = null;
    target.reviewHeadWordView = null;
    target.reviewItemRatingBar = null;
    target.reviewItemAutor = null;
    target.reviewItemTime = null;
    target.reviewItemPros = null;
    target.reviewItemProsRoot = null;
    target.reviewItemCons = null;
    target.reviewItemConsRoot = null;
    target.reviewItemPicContainer = null;
    target.reviewItemScrollview = null;
    target.thumbnailImageview = null;
    target.reviewItemVideoContainer = null;
    target.review_item_reply_root = null;
    target.review_reply_nick = null;
    target.review_reply_content = null;
    target.review_reply_time = null;
    target.tv_cons_tip = null;
  }
}
