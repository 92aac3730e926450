/*
 * Wires the five view fields of a SearchWordAdapter.ViewHolder to one search row's views by
 * resource id and class, and clears them again on unbind. Note the id pairing: popupKeyWord is
 * looked up by home_popup_count, and popupTitle by popup_key_word.
 */
package com.valvato.app.gearbest.model.category.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;

public class SearchWordAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SearchWordAdapter.ViewHolder target;

  @UiThread
  public SearchWordAdapter$ViewHolder_ViewBinding(SearchWordAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // A missing id or a mismatched view class throws here with the quoted field description.
    target.popupKeyWord = Utils.findRequiredViewAsType(source, R.id.home_popup_count, "field 'popupKeyWord'", TextView.class);
    target.popupTitle = Utils.findRequiredViewAsType(source, R.id.popup_key_word, "field 'popupTitle'", TextView.class);
    target.tvStore = Utils.findRequiredViewAsType(source, R.id.tv_store, "field 'tvStore'", TextView.class);
    target.llStore = Utils.findRequiredViewAsType(source, R.id.ll_store, "field 'llStore'", ConstraintLayout.class);
    target.llKeyword = Utils.findRequiredViewAsType(source, R.id.ll_search_keyword, "field 'llKeyword'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchWordAdapter.ViewHolder target = this.target;
    // A second unbind throws, because the stored target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.popupKeyWord = null;
    target.popupTitle = null;
    target.tvStore = null;
    target.llStore = null;
    target.llKeyword = null;
  }
}
