/*
 * Binds the views of VideoDetailActivity's layout to its fields and clears them again. The
 * constructor looks up each view by resource ID in the source view, casts it to the field's widget
 * type and stores it on the activity. unbind later nulls every one of those fields and drops the
 * activity reference. Construction comes first, and unbind may run only once per instance, since a
 * second call finds no target and throws.
 */
package com.valvato.app.gearbest.model.community.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.support.widget.CustomViewPager;
import com.valvato.app.gearbest.support.widget.PagerSlidingTabStrip;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;
import com.valvato.app.gearbest.support.widget.loopviewpager.CustomLoopViewPager;

/**
 * One instance serves one activity, and its target field also records whether the bindings are
 * still live.
 */
public class VideoDetailActivity_ViewBinding implements Unbinder {
  private VideoDetailActivity target;

  /**
   * Every lookup is required: ButterKnife's findRequiredViewAsType throws IllegalStateException
   * when the ID is absent from source or the view has another type, and the quoted field text goes
   * into that message. A layout lacking any of these nineteen IDs therefore fails here rather than
   * leaving a null field.
   */
  @UiThread
  public VideoDetailActivity_ViewBinding(VideoDetailActivity target, View source) {
    this.target = target;

    target.tv_video_title = Utils.findRequiredViewAsType(source, R.id.tv_video_title, "field 'tv_video_title'", TextView.class);
    target.tv_video_content = Utils.findRequiredViewAsType(source, R.id.tv_video_content, "field 'tv_video_content'", TextView.class);
    target.loading_view = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loading_view'", LinearLayout.class);
    // The resource ID here differs from the field name, and both must match the layout and the
    // activity exactly as written.
    target.mVideoContainer = Utils.findRequiredViewAsType(source, R.id.ll_video_cotainer, "field 'mVideoContainer'", FrameLayout.class);
    target.conVideo = Utils.findRequiredViewAsType(source, R.id.con_video, "field 'conVideo'", ConstraintLayout.class);
    target.llUser = Utils.findRequiredViewAsType(source, R.id.ll_user, "field 'llUser'", ConstraintLayout.class);
    target.conContent = Utils.findRequiredViewAsType(source, R.id.con_content, "field 'conContent'", ConstraintLayout.class);
    target.tvSee = Utils.findRequiredViewAsType(source, R.id.tv_see, "field 'tvSee'", TextView.class);
    target.tvLike = Utils.findRequiredViewAsType(source, R.id.tv_like, "field 'tvLike'", TextView.class);
    target.ivShare = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'ivShare'", ImageView.class);
    target.ivHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'ivHeader'", CustomDraweeView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.videoPager = Utils.findRequiredViewAsType(source, R.id.video_pager, "field 'videoPager'", CustomLoopViewPager.class);
    target.topTitle = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'topTitle'", PagerSlidingTabStrip.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", CustomViewPager.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", CoordinatorLayout.class);
    target.tvTop = Utils.findRequiredViewAsType(source, R.id.tv_top, "field 'tvTop'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy keeps the activity reachable for the nulling below after this.target has been
    // cleared.
    VideoDetailActivity target = this.target;
    // A null target means unbind already ran, so a second call is rejected instead of silently
    // passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_video_title = null;
    target.tv_video_content = null;
    target.loading_view = null;
    target.mVideoContainer = null;
    target.conVideo = null;
    target.llUser = null;
    target.conContent = null;
    target.tvSee = null;
    target.tvLike = null;
    target.ivShare = null;
    target.ivHeader = null;
    target.tvName = null;
    target.tvDate = null;
    target.videoPager = null;
    target.topTitle = null;
    target.viewPager = null;
    target.ivBack = null;
    target.llContent = null;
    target.tvTop = null;
  }
}
