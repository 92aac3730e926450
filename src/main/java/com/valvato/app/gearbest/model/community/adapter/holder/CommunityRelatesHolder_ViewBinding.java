/*
 * Binds the relates holder's list and toggle text view, and keeps the toggle view so unbind can
 * detach its click listener. The debouncing listener forwards taps to the holder's onClick.
 */
package com.valvato.app.gearbest.model.community.adapter.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;

public class CommunityRelatesHolder_ViewBinding implements Unbinder {
  private CommunityRelatesHolder target;

  private View viewMoreView;

  @UiThread
  public CommunityRelatesHolder_ViewBinding(final CommunityRelatesHolder target,
      View source) {
    this.target = target;

    target.rv_relates = Utils.findRequiredViewAsType(source, R.id.rv_relates, "field 'rv_relates'", RecyclerView.class);
    View view;
    // One lookup serves both the field and the click binding, and is then cast to TextView, which
    // throws if the view has another type.
    view = Utils.findRequiredView(source, R.id.tv_view_more, "field 'tv_view_more' and method 'onClick'");
    target.tv_view_more = Utils.castView(view, R.id.tv_view_more, "field 'tv_view_more'", TextView.class);
    viewMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CommunityRelatesHolder target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_relates = null;
    target.tv_view_more = null;

    viewMoreView.setOnClickListener(null);
    viewMoreView = null;
  }
}
