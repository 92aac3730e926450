/*
 * Connects the video row holder's thumbnail and title fields to their views by ID and clears both
 * on unbind, reached through ButterKnife.bind in the holder's constructor. A row layout missing
 * either ID fails at bind time with the field description.
 */
package com.valvato.app.gearbest.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.valvato.app.gearbest.R;

public class VideoBuyAdapter$ViewHolder$$ViewBinder<T extends VideoBuyAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_video, "field 'iv_video'");
    target.iv_video = finder.castView(view, R.id.iv_video, "field 'iv_video'");
    view = finder.findRequiredView(source, R.id.tv_video_title, "field 'tv_video_title'");
    target.tv_video_title = finder.castView(view, R.id.tv_video_title, "field 'tv_video_title'");
  }

  @Override public void unbind(T target) {
    target.iv_video = null;
    target.tv_video_title = null;
  }
}
