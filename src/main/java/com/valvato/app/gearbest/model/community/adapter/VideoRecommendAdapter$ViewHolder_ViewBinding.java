/*
 * Attaches the five child views of one VideoRecommendAdapter row to its ViewHolder fields and
 * later clears them. The constructor must run before unbind, and unbind works only once per
 * instance.
 */
package com.valvato.app.gearbest.model.community.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;

public class VideoRecommendAdapter$ViewHolder_ViewBinding implements Unbinder {
  private VideoRecommendAdapter.ViewHolder target;

  /**
   * Each lookup throws IllegalStateException if the row layout lacks the ID or holds another view
   * type, so an incomplete item layout fails when the holder is built.
   */
  @UiThread
  public VideoRecommendAdapter$ViewHolder_ViewBinding(VideoRecommendAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.ivVideo = Utils.findRequiredViewAsType(source, R.id.iv_video, "field 'ivVideo'", CustomDraweeView.class);
    target.ivPlay = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'ivPlay'", ImageView.class);
    target.tvVideoTitle = Utils.findRequiredViewAsType(source, R.id.tv_video_title, "field 'tvVideoTitle'", TextView.class);
    target.tvSee = Utils.findRequiredViewAsType(source, R.id.tv_see, "field 'tvSee'", TextView.class);
    target.cvContainer = Utils.findRequiredViewAsType(source, R.id.cv_container, "field 'cvContainer'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoRecommendAdapter.ViewHolder target = this.target;
    // Guards against a second unbind; the target is cleared before the fields, so any repeat call
    // hits this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivVideo = null;
    target.ivPlay = null;
    target.tvVideoTitle = null;
    target.tvSee = null;
    target.cvContainer = null;
  }
}
