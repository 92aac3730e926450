/*
 * Binds InvoiceAddressActivity's views by id and routes clicks on btn_submit to the activity's
 * onClick through ButterKnife's debouncing listener, which drops rapid repeat clicks. unbind
 * clears the fields and detaches that listener. It can run only once and throws
 * IllegalStateException on a second call.
 */
package com.valvato.app.gearbest.model.cart.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.support.widget.ClearEditText;
import com.valvato.app.gearbest.support.widget.OrderHeaderView;

public class InvoiceAddressActivity_ViewBinding implements Unbinder {
  private InvoiceAddressActivity target;

  /**
   * The submit button is kept separately so unbind can remove its click listener after the
   * activity's btnIssue field has been nulled.
   */
  private View viewSubmit;

  @UiThread
  public InvoiceAddressActivity_ViewBinding(final InvoiceAddressActivity target, View source) {
    this.target = target;

    View view;
    target.orderHeaderView = Utils.findRequiredViewAsType(source, R.id.orderHeaderView, "field 'orderHeaderView'", OrderHeaderView.class);
    target.rgGroup = Utils.findRequiredViewAsType(source, R.id.rg_group, "field 'rgGroup'", RadioGroup.class);
    target.cbPerson = Utils.findRequiredViewAsType(source, R.id.cb_personal, "field 'cbPerson'", RadioButton.class);
    target.cbCompany = Utils.findRequiredViewAsType(source, R.id.cb_company, "field 'cbCompany'", RadioButton.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", ClearEditText.class);
    target.etTaxId = Utils.findRequiredViewAsType(source, R.id.et_tax_id, "field 'etTaxId'", ClearEditText.class);
    // The button is fetched as a plain View first because the same view gets both the field and
    // the listener; castView then checks that it is a Button.
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnIssue' and method 'onClick'");
    target.btnIssue = Utils.castView(view, R.id.btn_submit, "field 'btnIssue'", Button.class);
    viewSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // The clicked view is passed on, and onClick switches on its id.
        target.onClick(clickedView);
      }
    });
    target.tvIssueName = Utils.findRequiredViewAsType(source, R.id.tv_first_name, "field 'tvIssueName'", TextView.class);
    target.tvTaxId = Utils.findRequiredViewAsType(source, R.id.tv_tax_id, "field 'tvTaxId'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InvoiceAddressActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.orderHeaderView = null;
    target.rgGroup = null;
    target.cbPerson = null;
    target.cbCompany = null;
    target.etName = null;
    target.etTaxId = null;
    target.btnIssue = null;
    target.tvIssueName = null;
    target.tvTaxId = null;

    // Removing the listener drops the anonymous class's captured reference to the activity, which
    // nulling the fields alone would not release.
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
  }
}
