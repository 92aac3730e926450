/*
 * Holds the Butterknife binding for one country row: the constructor looks up the tv_choose
 * TextView in the row view and stores it on the holder, and unbind clears it again.
 */
package com.valvato.app.gearbest.model.account.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;

public class CountryChooseAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CountryChooseAdapter.ViewHolder holder;

  @UiThread
  public CountryChooseAdapter$ViewHolder_ViewBinding(CountryChooseAdapter.ViewHolder holder,
      View source) {
    this.holder = holder;

    holder.tv_choose = Utils.findRequiredViewAsType(source, R.id.tv_choose, "field 'tv_choose'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CountryChooseAdapter.ViewHolder holder = this.holder;
    if (holder == null) {
      // A second unbind on the same binding fails fast here, because the holder reference was
      // already cleared by the first call.
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.tv_choose = null;
  }
}
