/*
 * Connects the three widgets of the holder for rows whose product still needs a video to views
 * found by id in the row, and clears them on unbind. ViewHolder1's constructor reaches bind
 * through ButterKnife.bind. Each lookup is required, so a layout missing one of these ids fails
 * while the holder is built and never leaves a null field.
 */
package com.valvato.app.gearbest.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvato.app.gearbest.R;

public class MyVideosAdapter$ViewHolder1$$ViewBinder<T extends MyVideosAdapter.ViewHolder1> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.goods_img_imageview, "field 'goods_img_imageview'");
    target.goods_img_imageview = finder.castView(view, R.id.goods_img_imageview, "field 'goods_img_imageview'");
    view = finder.findRequiredView(source, R.id.goods_name_textview, "field 'goods_name_textview'");
    target.goods_name_textview = finder.castView(view, R.id.goods_name_textview, "field 'goods_name_textview'");
    view = finder.findRequiredView(source, R.id.upload_video_now_btn, "field 'upload_video_now_btn'");
    target.upload_video_now_btn = finder.castView(view, R.id.upload_video_now_btn, "field 'upload_video_now_btn'");
  }

  @Override public void unbind(T target) {
    target.goods_img_imageview = null;
    target.goods_name_textview = null;
    target.upload_video_now_btn = null;
  }
}
