/*
 * Fills ViewHolder2's product image and video thumbnail from the published-video row.
 * findRequiredView fails on a missing id, and castView checks that each found view is an
 * ImageView. unbind drops both references.
 */
package com.valvato.app.gearbest.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.valvato.app.gearbest.R;

public class MyVideosAdapter$ViewHolder2$$ViewBinder<T extends MyVideosAdapter.ViewHolder2> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.goods_img_imageview, "field 'goods_img_imageview'");
    target.goods_img_imageview = finder.castView(view, R.id.goods_img_imageview, "field 'goods_img_imageview'");
    view = finder.findRequiredView(source, R.id.thumbnail, "field 'thumbnail'");
    target.thumbnail = finder.castView(view, R.id.thumbnail, "field 'thumbnail'");
  }

  @Override public void unbind(T target) {
    target.goods_img_imageview = null;
    target.thumbnail = null;
  }
}
