/*
 * Connects the keyword title text and the nested keyword list of a keyword ad holder to their
 * views when the holder is built, and nulls both fields when it is unbound. Unbind may run only
 * once per instance, because the target reference is cleared first and checked on entry.
 */
package com.valvato.app.gearbest.model.home.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;

public class HotSaleProductAdapter$KeywordADItemViewHolder_ViewBinding implements Unbinder {
  private HotSaleProductAdapter.KeywordADItemViewHolder target;

  @UiThread
  public HotSaleProductAdapter$KeywordADItemViewHolder_ViewBinding(
      HotSaleProductAdapter.KeywordADItemViewHolder target, View source) {
    this.target = target;

    target.tv_keyword_title = Utils.findRequiredViewAsType(source, R.id.tv_keyword_title, "field 'tv_keyword_title'", TextView.class);
    // The nested list must be a RecyclerView in the layout, since the holder's bind later sets a
    // layout manager and an adapter on it.
    target.keyword_ad_container = Utils.findRequiredViewAsType(source, R.id.keyword_ad_container, "field 'keyword_ad_container'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HotSaleProductAdapter.KeywordADItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_keyword_title = null;
    target.keyword_ad_container = null;
  }
}
