/*
 * Binds the recommend holder's four views by ID and wires the retry button to its onClick through
 * a debouncing listener. unbind clears those fields and the listener, and it may be called only
 * once; a second call throws.
 */
package com.valvato.app.gearbest.model.community.adapter.holder;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;

public class CommunityRecommendHolder_ViewBinding implements Unbinder {
  private CommunityRecommendHolder target;

  private View repeatButtonView;

  @UiThread
  public CommunityRecommendHolder_ViewBinding(final CommunityRecommendHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the ID is absent from the item view, and the message names the field
    // or method that needed it.
    target.rv_recommends = Utils.findRequiredViewAsType(source, R.id.rv_recommends, "field 'rv_recommends'", RecyclerView.class);
    target.loading_view = Utils.findRequiredView(source, R.id.loading_view, "field 'loading_view'");
    target.network_error_layout = Utils.findRequiredView(source, R.id.network_error_layout, "field 'network_error_layout'");
    target.tv_rec_title = Utils.findRequiredView(source, R.id.tv_rec_title, "field 'tv_rec_title'");
    repeatButtonView = Utils.findRequiredView(source, R.id.repeat_button, "method 'onClick'");
    repeatButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CommunityRecommendHolder target = this.target;
    // Clearing target first makes a second unbind fail at once instead of touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_recommends = null;
    target.loading_view = null;
    target.network_error_layout = null;
    target.tv_rec_title = null;

    repeatButtonView.setOnClickListener(null);
    repeatButtonView = null;
  }
}
