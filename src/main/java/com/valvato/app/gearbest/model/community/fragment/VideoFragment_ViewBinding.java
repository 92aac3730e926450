/*
 * Butter Knife binding for VideoFragment: the constructor finds the three required views by id and
 * assigns them to the fragment's fields, failing if a view is missing or has the wrong type.
 * unbind clears those fields and the stored target, so calling it a second time throws.
 */
package com.valvato.app.gearbest.model.community.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.support.widget.recyclerview.LoadMoreRecyclerView;
import com.google.android.material.tabs.TabLayout;

public class VideoFragment_ViewBinding implements Unbinder {
  private VideoFragment target;

  @UiThread
  public VideoFragment_ViewBinding(VideoFragment target, View source) {
    this.target = target;

    target.tab_video = Utils.findRequiredViewAsType(source, R.id.tab_video, "field 'tab_video'", TabLayout.class);
    target.swipe_buy_video = Utils.findRequiredViewAsType(source, R.id.swipe_buy_video, "field 'swipe_buy_video'", SwipeRefreshLayout.class);
    target.rl_buy_video = Utils.findRequiredViewAsType(source, R.id.rl_buy_video, "field 'rl_buy_video'", LoadMoreRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tab_video = null;
    target.swipe_buy_video = null;
    target.rl_buy_video = null;
  }
}
