/*
 * Binds PhoneRegView's view fields to the views in its inflated layout, and clears them again on
 * unbind. The constructor looks up each id under source and assigns the view to the matching
 * field. unbind nulls those fields and drops the target, so a second call throws.
 */
package com.valvato.app.gearbest.support.widget;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;

public class PhoneRegView_ViewBinding implements Unbinder {
  private PhoneRegView target;

  @UiThread
  public PhoneRegView_ViewBinding(PhoneRegView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is missing or its view is not of the given class,
    // and the quoted field name goes into that message. For that reason, every id listed here must
    // exist in layout_phone_register.
    target.etPhoneNumber = Utils.findRequiredViewAsType(source, R.id.et_phone_number, "field 'etPhoneNumber'", EditText.class);
    target.tvCountryZone = Utils.findRequiredViewAsType(source, R.id.tv_country_zone, "field 'tvCountryZone'", TextView.class);
    target.tvPhoneLine = Utils.findRequiredViewAsType(source, R.id.tv_phone_line, "field 'tvPhoneLine'", TextView.class);
    target.tvPhoneError = Utils.findRequiredViewAsType(source, R.id.tv_phone_error, "field 'tvPhoneError'", TextView.class);
    target.et_reg_password = Utils.findRequiredViewAsType(source, R.id.et_reg_password, "field 'et_reg_password'", EditText.class);
    target.cbShowPwd = Utils.findRequiredViewAsType(source, R.id.cb_showPwd, "field 'cbShowPwd'", CheckBox.class);
    target.tvPWDLine = Utils.findRequiredViewAsType(source, R.id.tv_pwd_line, "field 'tvPWDLine'", TextView.class);
    target.tvPWDError = Utils.findRequiredViewAsType(source, R.id.tv_pwd_error, "field 'tvPWDError'", TextView.class);
    target.ivClear = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClear'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhoneRegView target = this.target;
    // The target reference doubles as the bound flag. Clearing it before the fields makes any
    // later unbind fail at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPhoneNumber = null;
    target.tvCountryZone = null;
    target.tvPhoneLine = null;
    target.tvPhoneError = null;
    target.et_reg_password = null;
    target.cbShowPwd = null;
    target.tvPWDLine = null;
    target.tvPWDError = null;
    target.ivClear = null;
  }
}
