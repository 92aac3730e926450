/*
 * Binds the layout's cancel and sure TextViews into LeadMarketDialog's fields and routes their
 * clicks to its onClick through ButterKnife's debouncing listener, which drops rapid repeat taps.
 * unbind clears those fields and listeners. It may run only once, and a second call throws
 * IllegalStateException.
 */
package com.valvato.app.gearbest.support.widget.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;

public class LeadMarketDialog_ViewBinding implements Unbinder {
  private LeadMarketDialog target;

  private View viewTvCancel;

  private View viewTvSure;

  @UiThread
  public LeadMarketDialog_ViewBinding(LeadMarketDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from source, so the inflated layout must
    // contain both views.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tv_cancel' and method 'onClick'");
    target.tv_cancel = Utils.castView(view, R.id.tv_cancel, "field 'tv_cancel'", TextView.class);
    viewTvCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sure, "field 'tv_sure' and method 'onClick'");
    target.tv_sure = Utils.castView(view, R.id.tv_sure, "field 'tv_sure'", TextView.class);
    viewTvSure = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LeadMarketDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_cancel = null;
    target.tv_sure = null;

    viewTvCancel.setOnClickListener(null);
    viewTvCancel = null;
    viewTvSure.setOnClickListener(null);
    viewTvSure = null;
  }
}
