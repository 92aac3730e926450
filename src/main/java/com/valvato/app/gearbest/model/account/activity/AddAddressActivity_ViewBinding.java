/*
 * Connects AddAddressActivity's address-form fields to views found by id in source: the country
 * field, name, email and phone inputs, four address lines, birthday, city, province, postal code,
 * tax and national ids, passport fields, the PCC group and layout containers. Clicks on the
 * country field and the submit button are sent to target.onClick. Every lookup is required, so a
 * layout without one of these ids fails at bind time. unbind nulls all 31 fields, removes the two
 * listeners, and throws if it is called again.
 */
package com.valvato.app.gearbest.model.account.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.support.widget.ClearEditTextView;

public class AddAddressActivity_ViewBinding implements Unbinder {
  private AddAddressActivity target;

  /**
   * Country view, kept so that unbind can remove its listener.
   */
  private View viewCountry;

  /**
   * Submit button view, kept for the same reason.
   */
  private View viewSubmit;

  @UiThread
  public AddAddressActivity_ViewBinding(final AddAddressActivity target, View source) {
    this.target = target;

    View view;
    target.tv_country = Utils.findRequiredViewAsType(source, R.id.tv_country, "field 'tv_country'", TextView.class);
    // The country input is bound as a clickable field whose clicks go to onClick, as well as a
    // text field.
    view = Utils.findRequiredView(source, R.id.cet_country, "field 'cetCountry' and method 'onClick'");
    target.cetCountry = Utils.castView(view, R.id.cet_country, "field 'cetCountry'", ClearEditTextView.class);
    viewCountry = view;
    // Debounced, so quick double taps on the country field produce one onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.et_first_name = Utils.findRequiredViewAsType(source, R.id.et_first_name, "field 'et_first_name'", ClearEditTextView.class);
    target.et_last_name = Utils.findRequiredViewAsType(source, R.id.et_last_name, "field 'et_last_name'", ClearEditTextView.class);
    // Bound to the view with id tv_code, so the field name does not match the id.
    target.et_phone_code = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'et_phone_code'", ClearEditTextView.class);
    target.et_email = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'et_email'", ClearEditTextView.class);
    target.et_phone_number = Utils.findRequiredViewAsType(source, R.id.et_phone_number, "field 'et_phone_number'", ClearEditTextView.class);
    target.et_address_line1 = Utils.findRequiredViewAsType(source, R.id.et_address_line1, "field 'et_address_line1'", ClearEditTextView.class);
    target.et_address_line2 = Utils.findRequiredViewAsType(source, R.id.et_address_line2, "field 'et_address_line2'", ClearEditTextView.class);
    target.et_address_line3 = Utils.findRequiredViewAsType(source, R.id.et_address_line3, "field 'et_address_line3'", ClearEditTextView.class);
    target.et_address_line4 = Utils.findRequiredViewAsType(source, R.id.et_address_line4, "field 'et_address_line4'", ClearEditTextView.class);
    target.et_birthday = Utils.findRequiredViewAsType(source, R.id.et_birthday, "field 'et_birthday'", ClearEditTextView.class);
    target.et_city = Utils.findRequiredViewAsType(source, R.id.et_city, "field 'et_city'", ClearEditTextView.class);
    target.et_province = Utils.findRequiredViewAsType(source, R.id.et_province, "field 'et_province'", ClearEditTextView.class);
    target.et_postal_code = Utils.findRequiredViewAsType(source, R.id.et_postal_code, "field 'et_postal_code'", ClearEditTextView.class);
    target.cb_set_address = Utils.findRequiredViewAsType(source, R.id.cb_set_address, "field 'cb_set_address'", CheckBox.class);
    // Submit is the second and last view in this binding whose clicks are routed to onClick.
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btn_submit' and method 'onClick'");
    target.btn_submit = Utils.castView(view, R.id.btn_submit, "field 'btn_submit'", Button.class);
    viewSubmit = view;
    // Debouncing here keeps one tap from submitting the form twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.main_scrollView = Utils.findRequiredViewAsType(source, R.id.main_scrollView, "field 'main_scrollView'", ScrollView.class);
    target.et_tax_id = Utils.findRequiredViewAsType(source, R.id.et_tax_id, "field 'et_tax_id'", ClearEditTextView.class);
    target.et_national_id = Utils.findRequiredViewAsType(source, R.id.et_national_id, "field 'et_national_id'", ClearEditTextView.class);
    target.et_middle_name = Utils.findRequiredViewAsType(source, R.id.et_middle_name, "field 'et_middle_name'", ClearEditTextView.class);
    target.et_passport_serial = Utils.findRequiredViewAsType(source, R.id.et_passport_serial, "field 'et_passport_serial'", ClearEditTextView.class);
    target.et_passport_number = Utils.findRequiredViewAsType(source, R.id.et_passport_number, "field 'et_passport_number'", ClearEditTextView.class);
    // Bound to id et_passport_issued_by, although the field is named et_issued_by.
    target.et_issued_by = Utils.findRequiredViewAsType(source, R.id.et_passport_issued_by, "field 'et_issued_by'", ClearEditTextView.class);
    target.et_issue_date = Utils.findRequiredViewAsType(source, R.id.et_issue_date, "field 'et_issue_date'", ClearEditTextView.class);
    // The remaining lookups fetch containers and the PCC text views. They have no listeners, so
    // only their fields are cleared later.
    target.ll_set_address = Utils.findRequiredViewAsType(source, R.id.ll_set_address, "field 'll_set_address'", LinearLayout.class);
    target.llAddressPlusContainer = Utils.findRequiredViewAsType(source, R.id.ll_address_plus_container, "field 'llAddressPlusContainer'", LinearLayout.class);
    target.ll_pcc = Utils.findRequiredViewAsType(source, R.id.ll_pcc, "field 'll_pcc'", LinearLayout.class);
    target.et_pcc = Utils.findRequiredViewAsType(source, R.id.et_pcc, "field 'et_pcc'", ClearEditTextView.class);
    target.tv_pcc_url = Utils.findRequiredViewAsType(source, R.id.tv_pcc_url, "field 'tv_pcc_url'", TextView.class);
    target.tv_pcc_content = Utils.findRequiredViewAsType(source, R.id.tv_pcc_content, "field 'tv_pcc_content'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Local copy is used because this.target is nulled next, before the fields are cleared.
    AddAddressActivity target = this.target;
    // Calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field set in the constructor is nulled here, so any field added there also has to be
    // added to this list.
    target.tv_country = null;
    target.cetCountry = null;
    target.et_first_name = null;
    target.et_last_name = null;
    target.et_phone_code = null;
    target.et_email = null;
    target.et_phone_number = null;
    target.et_address_line1 = null;
    target.et_address_line2 = null;
    target.et_address_line3 = null;
    target.et_address_line4 = null;
    target.et_birthday = null;
    target.et_city = null;
    target.et_province = null;
    target.et_postal_code = null;
    target.cb_set_address = null;
    target.btn_submit = null;
    target.main_scrollView = null;
    target.et_tax_id = null;
    target.et_national_id = null;
    target.et_middle_name = null;
    target.et_passport_serial = null;
    target.et_passport_number = null;
    target.et_issued_by = null;
    target.et_issue_date = null;
    target.ll_set_address = null;
    target.llAddressPlusContainer = null;
    target.ll_pcc = null;
    target.et_pcc = null;
    target.tv_pcc_url = null;
    target.tv_pcc_content = null;

    // Only the two views with click listeners need their listeners removed.
    viewCountry.setOnClickListener(null);
    viewCountry = null;
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
  }
}
