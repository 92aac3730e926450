/*
 * Binds a PhoneView's phone-number EditText and country-zone TextView from its inflated layout
 * onto the view's fields, and clears them again on unbind. The constructor must run before unbind,
 * and unbind can succeed only once.
 */
package com.valvato.app.gearbest.support.widget;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;

public class PhoneView_ViewBinding implements Unbinder {
  private PhoneView target;

  @UiThread
  public PhoneView_ViewBinding(PhoneView target, View source) {
    this.target = target;

    target.etPhoneNumber = Utils.findRequiredViewAsType(source, R.id.et_phone_number, "field 'etPhoneNumber'", EditText.class);
    target.tvCountryZone = Utils.findRequiredViewAsType(source, R.id.tv_country_zone, "field 'tvCountryZone'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhoneView target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once and never before it was made.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPhoneNumber = null;
    target.tvCountryZone = null;
  }
}
