/*
 * Connects VideoGoodsFragment to its layout: the constructor finds the view with id recyclerView
 * in the inflated root, checks its type and assigns it to the fragment's field. unbind clears that
 * field, and a second unbind call throws IllegalStateException.
 */
package com.valvato.app.gearbest.model.community.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.support.widget.recyclerview.LoadMoreRecyclerView;

public class VideoGoodsFragment_ViewBinding implements Unbinder {
  private VideoGoodsFragment target;

  @UiThread
  public VideoGoodsFragment_ViewBinding(VideoGoodsFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", LoadMoreRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoGoodsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
