/*
 * Binds PhoneLoginView's view fields to the views in its inflated layout, and clears them again on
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

public class PhoneLoginView_ViewBinding implements Unbinder {
  private PhoneLoginView target;

  @UiThread
  public PhoneLoginView_ViewBinding(PhoneLoginView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is missing or its view is not of the given class,
    // and the quoted field name goes into that message. For that reason, every id listed here must
    // exist in layout_phone_login.
    target.etPhoneNumber = Utils.findRequiredViewAsType(source, R.id.et_phone_number, "field 'etPhoneNumber'", EditText.class);
    target.tvCountryZone = Utils.findRequiredViewAsType(source, R.id.tv_country_zone, "field 'tvCountryZone'", TextView.class);
    target.tvPhoneLine = Utils.findRequiredViewAsType(source, R.id.tv_phone_line, "field 'tvPhoneLine'", TextView.class);
    target.tvPhoneError = Utils.findRequiredViewAsType(source, R.id.tv_phone_error, "field 'tvPhoneError'", TextView.class);
    target.ivClear = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClear'", ImageView.class);
    target.et_reg_password = Utils.findRequiredViewAsType(source, R.id.et_reg_password, "field 'et_reg_password'", EditText.class);
    target.cb_showPwd = Utils.findRequiredViewAsType(source, R.id.cb_showPwd, "field 'cb_showPwd'", CheckBox.class);
    target.tv_pwd_line = Utils.findRequiredViewAsType(source, R.id.tv_pwd_line, "field 'tv_pwd_line'", TextView.class);
    target.tv_pwd_error = Utils.findRequiredViewAsType(source, R.id.tv_pwd_error, "field 'tv_pwd_error'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhoneLoginView target = this.target;
    // The target reference doubles as the bound flag. Clearing it before the fields makes any
    // later unbind fail at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPhoneNumber = null;
    target.tvCountryZone = null;
    target.tvPhoneLine = null;
    target.tvPhoneError = null;
    target.ivClear = null;
    target.et_reg_password = null;
    target.cb_showPwd = null;
    target.tv_pwd_line = null;
    target.tv_pwd_error = null;
  }
}
