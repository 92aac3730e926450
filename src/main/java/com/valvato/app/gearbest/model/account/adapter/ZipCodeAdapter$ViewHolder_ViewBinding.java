/*
 * Binds the zip-code text and the selection mark of a ZipCodeAdapter row to its holder, and nulls
 * both on unbind.
 */
package com.valvato.app.gearbest.model.account.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;

public class ZipCodeAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ZipCodeAdapter.ViewHolder target;

  @UiThread
  public ZipCodeAdapter$ViewHolder_ViewBinding(ZipCodeAdapter.ViewHolder target, View source) {
    this.target = target;

    // The text view tv_zip_code fills the field named orderNumber; either lookup throws if its
    // view is missing.
    target.orderNumber = Utils.findRequiredViewAsType(source, R.id.tv_zip_code, "field 'orderNumber'", TextView.class);
    target.ivSelected = Utils.findRequiredViewAsType(source, R.id.iv_selected, "field 'ivSelected'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ZipCodeAdapter.ViewHolder target = this.target;
    // Unbind clears the target first, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.orderNumber = null;
    target.ivSelected = null;
  }
}
