/*
 * Connects the keyword-ad row holder's container field to the LinearLayout with id
 * keyword_ad_container_row, and clears it on unbind. The lookup throws if the view is missing or
 * has another type. A second unbind throws IllegalStateException.
 */
package com.valvato.app.gearbest.model.home.adapter;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;

public class KeywordADAdapter$KeywordADRowViewHolder_ViewBinding implements Unbinder {
  private KeywordADAdapter.KeywordADRowViewHolder target;

  @UiThread
  public KeywordADAdapter$KeywordADRowViewHolder_ViewBinding(
      KeywordADAdapter.KeywordADRowViewHolder target, View source) {
    this.target = target;

    target.keyword_ad_container_row = Utils.findRequiredViewAsType(source, R.id.keyword_ad_container_row, "field 'keyword_ad_container_row'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KeywordADAdapter.KeywordADRowViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.keyword_ad_container_row = null;
  }
}
