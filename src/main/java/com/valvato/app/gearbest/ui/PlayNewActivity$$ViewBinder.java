/*
 * Fills the four @Bind view fields of a PlayNewActivity when ButterKnife.bind(this) runs. It looks
 * each view up by id, casts it to the field's type and stores it, and unbind sets the fields back
 * to null. Each lookup uses findRequiredView, so a layout missing any of these ids stops binding
 * with an error naming the field.
 */
package com.valvato.app.gearbest.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.widget.myview.VideoGoodsView;

public class PlayNewActivity$$ViewBinder<T extends PlayNewActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fl_video, "field 'fl_video'");
    target.fl_video = finder.castView(view, R.id.fl_video, "field 'fl_video'");
    view = finder.findRequiredView(source, R.id.tv_video_title, "field 'tv_video_title'");
    target.tv_video_title = finder.castView(view, R.id.tv_video_title, "field 'tv_video_title'");
    view = finder.findRequiredView(source, R.id.tv_video_content, "field 'tv_video_content'");
    target.tv_video_content = finder.castView(view, R.id.tv_video_content, "field 'tv_video_content'");
    view = finder.findRequiredView(source, R.id.videoGoodsView, "field 'videoGoodsView'");
    target.videoGoodsView = finder.castView(view, R.id.videoGoodsView, "field 'videoGoodsView'");
  }

  /**
   * Drops the view references so the activity no longer holds them after unbinding.
   */
  @Override public void unbind(T target) {
    target.fl_video = null;
    target.tv_video_title = null;
    target.tv_video_content = null;
    target.videoGoodsView = null;
  }
}
