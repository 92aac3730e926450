/*
 * Binds the views of ChooseCurrencyActivity's layout to its annotated fields and clears them on
 * unbind. Every lookup is required, so a missing id or a wrong view type fails binding at once.
 */
package com.valvato.app.gearbest.model.account.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bigkoo.quicksidebar.QuickSideBarTipsView;
import com.bigkoo.quicksidebar.QuickSideBarView;
import com.valvato.app.gearbest.R;

public class ChooseCurrencyActivity_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind.
   */
  private ChooseCurrencyActivity target;

  @UiThread
  public ChooseCurrencyActivity_ViewBinding(ChooseCurrencyActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.quickSideBarTipsView = Utils.findRequiredViewAsType(source, R.id.quickSideBarTipsView, "field 'quickSideBarTipsView'", QuickSideBarTipsView.class);
    target.quickSideBarView = Utils.findRequiredViewAsType(source, R.id.quickSideBarView, "field 'quickSideBarView'", QuickSideBarView.class);
    target.rl_recycler = Utils.findRequiredViewAsType(source, R.id.rl_recycler, "field 'rl_recycler'", RelativeLayout.class);
    target.tvCurrency = Utils.findRequiredViewAsType(source, R.id.tv_currency, "field 'tvCurrency'", TextView.class);
    target.llCurrency = Utils.findRequiredViewAsType(source, R.id.ll_currency, "field 'llCurrency'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseCurrencyActivity target = this.target;
    // Unbinding twice throws, since the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field set in the constructor, so the activity no longer holds these views.
    target.recyclerView = null;
    target.quickSideBarTipsView = null;
    target.quickSideBarView = null;
    target.rl_recycler = null;
    target.tvCurrency = null;
    target.llCurrency = null;
  }
}
