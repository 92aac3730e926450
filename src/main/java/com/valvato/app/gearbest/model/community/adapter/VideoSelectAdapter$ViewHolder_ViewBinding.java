/*
 * Connects the label and check-mark views of a VideoSelectAdapter row to its ViewHolder and clears
 * them on unbind, which may run only once.
 */
package com.valvato.app.gearbest.model.community.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;

public class VideoSelectAdapter$ViewHolder_ViewBinding implements Unbinder {
  private VideoSelectAdapter.ViewHolder target;

  @UiThread
  public VideoSelectAdapter$ViewHolder_ViewBinding(VideoSelectAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Both lookups are required, so a row layout missing either ID or holding another view type
    // throws IllegalStateException here.
    target.tv_choose = Utils.findRequiredViewAsType(source, R.id.tv_choose, "field 'tv_choose'", TextView.class);
    target.ivSelected = Utils.findRequiredViewAsType(source, R.id.iv_selected, "field 'ivSelected'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoSelectAdapter.ViewHolder target = this.target;
    // A cleared target means unbind was already called.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_choose = null;
    target.ivSelected = null;
  }
}
