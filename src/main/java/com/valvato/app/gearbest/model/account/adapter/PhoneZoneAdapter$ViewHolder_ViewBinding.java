/*
 * Binding class for PhoneZoneAdapter$ViewHolder. Its constructor requires a TextView with id
 * tv_country_name in the source view, and the lookup throws with the quoted field name if that
 * view is absent or of another class. unbind throws IllegalStateException while no target is held.
 */
package com.valvato.app.gearbest.model.account.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;

public class PhoneZoneAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PhoneZoneAdapter$ViewHolder target;

  @UiThread
  public PhoneZoneAdapter$ViewHolder_ViewBinding(PhoneZoneAdapter$ViewHolder target,
      View source) {
    TextView countryNameView = Utils.findRequiredViewAsType(source, R.id.tv_country_name, "field 'tvCountryName'", TextView.class);
    throw null;
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    throw null;
  }
}
