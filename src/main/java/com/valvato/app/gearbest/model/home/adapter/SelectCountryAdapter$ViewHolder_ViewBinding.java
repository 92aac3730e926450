/*
 * Binds the single TextView of SelectCountryAdapter.ViewHolder by id from a row view and clears it
 * on unbind. The lookup throws if the id is missing or the view is not a TextView, and a second
 * unbind throws because the target is already null.
 */
package com.valvato.app.gearbest.model.home.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;

public class SelectCountryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SelectCountryAdapter.ViewHolder target;

  @UiThread
  public SelectCountryAdapter$ViewHolder_ViewBinding(SelectCountryAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tv_choose = Utils.findRequiredViewAsType(source, R.id.tv_choose, "field 'tv_choose'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectCountryAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_choose = null;
  }
}
