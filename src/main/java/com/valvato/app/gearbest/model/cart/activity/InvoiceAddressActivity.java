/*
 * Collects invoice details for one order: getStartIntent packs the order number and an
 * AddressInfoModel, init reads them back, and setupView shows the address and records its id.
 * Submitting checks a name, plus a tax id when the company option is checked, then sends them
 * through CartApi.createInvoice; a zero status posts OrderEvent 4102 through EventBus.getDefault().post and closes
 * the screen. An OrderEvent of type 2452 arriving at onEventMainThread opens
 * SelectionAddressActivity with request code 5, and its result replaces the address fields and
 * decides addressDetail. onCreate passes the activity to register of the EventBus.getDefault() object, and
 * onDestroy passes it to unregister.
 */
package com.valvato.app.gearbest.model.cart.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import de.greenrobot.event.EventBus;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.account.api.CartApi;
import com.valvato.app.gearbest.analytics.TraceReporter;
import com.valvato.app.gearbest.model.account.activity.SelectionAddressActivity;
import com.valvato.app.gearbest.model.account.bean.UserAddress;
import com.valvato.app.gearbest.model.base.activity.BaseActivity;
import com.valvato.app.gearbest.model.cart.bean.AddressInfoModel;
import com.valvato.app.gearbest.support.events.OrderEvent;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.widget.ClearEditText;
import com.valvato.app.gearbest.support.widget.OrderHeaderView;
import com.valvato.app.gearbest.support.widget.ToastHelper;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class InvoiceAddressActivity extends BaseActivity implements View.OnFocusChangeListener {
    @BindView(R.id.orderHeaderView)
    OrderHeaderView orderHeaderView;
    @BindView(R.id.rg_group)
    RadioGroup rgGroup;
    @BindView(R.id.cb_personal)
    RadioButton cbPerson;
    @BindView(R.id.cb_company)
    RadioButton cbCompany;
    @BindView(R.id.et_name)
    ClearEditText etName;
    @BindView(R.id.et_tax_id)
    ClearEditText etTaxId;
    @BindView(R.id.btn_submit)
    Button btnIssue;
    @BindView(R.id.tv_first_name)
    TextView tvIssueName;
    @BindView(R.id.tv_tax_id)
    TextView tvTaxId;
    private String orderSn;
    /**
     * The address object is changed in place: onActivityResult overwrites its fields and
     * submitInvoice sends this same object, so a newly selected address reaches the request.
     */
    private AddressInfoModel addressInfo;
    private EventBus eventBus;
    /**
     * The address id as it was when setupView ran; onActivityResult compares the selected id
     * against it, so reselecting the starting address sends no address text.
     */
    private int originalAddressId;
    // need pass to api if changed when choose one address by select address
    private String addressDetail = "";

    /**
     * The checks stop at the first failure, showing a toast and moving focus to that field. The
     * tax id is required only when the company button is checked, so a personal request may send
     * it empty.
     */
    private void submitInvoice(String taxId, String firstName) {
        if (TextUtils.isEmpty(firstName)) {
            ToastHelper.getInstance(this).showShortRes(R.string.txt_enter_name);
            etName.requestFocus();
            return;
        }
        if (rgGroup.getCheckedRadioButtonId() == cbCompany.getId() && TextUtils.isEmpty(taxId)) {
            ToastHelper.getInstance(this).showShortRes(R.string.tax_id_less);
            etTaxId.requestFocus();
            return;
        }
        // Taken before the request starts, so both callbacks hand TraceReporter the same start
        // time.
        long t = System.currentTimeMillis();
        showProgressDialog();
        // The type argument is 2 when the company button is checked and 1 otherwise.
        CartApi.getInstance().createInvoice(this, firstName, addressDetail, taxId, orderSn, addressInfo, cbCompany.isChecked() ? 2 : 1, new ResponseCallback<String>() {
            @Override
            public void onSuccess(int requestCode, @Nullable Object tag, int status, String response) {
                // A response that arrives after the screen has begun finishing is ignored, so no
                // toast, event or finish runs on a closing activity.
                if (isFinishing()) {
                    return;
                }
                TraceReporter.forActivity(InvoiceAddressActivity.this).trackRpc("billing", "create_invoice", t, "cart/ship-check", null, true);
                try {
                    JSONObject object = new JSONObject(response);
                    int statusCode = object.optInt("status");
                    String msg = object.optString("msg");
                    // Only status 0 counts as success; any other status shows the server's msg
                    // text and leaves the form open for another try.
                    if (statusCode == 0 && object.optString("data") != null) {
                        String data = object.optString("data");
                        ToastHelper.getInstance(InvoiceAddressActivity.this).showShort(object.optString("msg"));
                        EventBus.getDefault().post(new OrderEvent(4102));
                        finish();
                    } else {
                        ToastHelper.getInstance(InvoiceAddressActivity.this).showShort(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    dismissProgressDialog();
                }
            }

            @Override
            public void onFailure(int requestCode, @Nullable Object tag, int errorCode, @Nullable Exception exception) {
                if (isFinishing()) {
                    return;
                }
                TraceReporter.forActivity(InvoiceAddressActivity.this).trackRpc("billing", "create_invoice", t, "cart/ship-check", null, false);
                dismissProgressDialog();
                ToastHelper.getInstance(InvoiceAddressActivity.this).showShortRes(R.string.tip_net_error);
            }
        });
    }

    /**
     * The extras keys order_sn and address_info must match the ones init reads. The address
     * travels as Serializable and init casts it back to AddressInfoModel, so callers must pass
     * that type or init throws ClassCastException.
     */
    public static Intent getStartIntent(Context context, Serializable addressInfo, String orderSn) {
        Intent intent = new Intent(context, InvoiceAddressActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("order_sn", orderSn);
        bundle.putSerializable("address_info", addressInfo);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void init() {
        ButterKnife.bind(this);
      setTitle(R.string.shipping_address);
        if (getSupportActionBar()!=null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        if (getSupportActionBar()!=null){
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
      // setupView later reads addressInfo.addressId, so the screen needs the address_info extra to
      // be present.
      addressInfo = (AddressInfoModel) getBundle().getSerializable("address_info");
        orderSn = getBundle().getString("order_sn");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 5 is handled, the one onEventMainThread uses; other codes are left to
        // the superclass call above.
        switch (requestCode) {
            case 5:
                if (resultCode == RESULT_OK) {
                    // The intent is read only after RESULT_OK, and a missing latest_address_data
                    // extra leaves the current address untouched.
                    UserAddress address = (UserAddress) data.getSerializableExtra("latest_address_data");
                    if (address != null) {
                        addressInfo.firstName = address.getFirstName();
                        addressInfo.middleName = address.getMiddleName();
                        addressInfo.lastName = address.getLastName();
                        addressInfo.addressId = Integer.valueOf(address.getAddressId());
                        addressInfo.phone = address.getPhone();
                        addressInfo.postalCode = address.getPostalCode();
                        addressInfo.country = address.getCountryName();
                        addressInfo.countryCode = address.getCountryCode();
                        addressInfo.cityName = address.getCityName();
                        addressInfo.provinceName = address.getProvinceName();
                        addressInfo.addressLine1 = address.getAddressLine1();
                        addressInfo.addressLine2 = address.getAddressLine2();
                        orderHeaderView.bindAddress(addressInfo, true, 1);
                        if (originalAddressId == addressInfo.addressId) {
                            addressDetail = "";
                        } else {
                            addressDetail = addressInfo.addressLine2 + "," + addressInfo.addressLine1 + "," + addressInfo.cityName + "," + addressInfo.provinceName + "," + addressInfo.country;
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @OnClick(R.id.btn_submit)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                String taxId = String.valueOf(etTaxId.getText()).trim();
                String firstName = String.valueOf(etName.getText()).trim();
                submitInvoice(taxId, firstName);
                break;
            default:
                break;
        }
    }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_invoice_address);
      eventBus = EventBus.getDefault();
      // register is called only when isRegistered(this) returns false, and onDestroy mirrors this
      // by calling unregister only when isRegistered(this) returns true.
      if (!eventBus.isRegistered(this)) {
          eventBus.register(this);
      }
  }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
    }

  public void onEventMainThread(OrderEvent event) {
    switch (event.type) {
      case 2452:
        startActivityForResult((SelectionAddressActivity.getStartIntent(this, String.valueOf(addressInfo.addressId))), 5);
        break;
    }
  }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.et_name:
                updateFieldFocusStyle(etName, tvIssueName, hasFocus, true);
                break;
            case R.id.et_tax_id:
                updateFieldFocusStyle(etTaxId, tvTaxId, hasFocus, true);
                break;
        }
    }

    /**
     * A focused field gets the orange_ffda00 line and a black label, and an unfocused one gets the
     * gray_e0e0e0 line and a black_3 label; a null label skips the text color change.
     */
    private void updateFieldFocusStyle(ClearEditText et, TextView label, boolean hasFocus, boolean isAnimated) {
        if (hasFocus) {
            et.setLineStyle(getCompatColor(R.color.orange_ffda00), isAnimated);
            if (label != null) {
                label.setTextColor(getCompatColor(R.color.black));
            }
        } else {
            et.setLineStyle(getCompatColor(R.color.gray_e0e0e0), isAnimated);
            if (label != null) {
                label.setTextColor(getCompatColor(R.color.black_3));
            }
        }
    }

  @Override
  protected void setupView() {
    orderHeaderView.bindAddress(addressInfo, true, 1);
    orderHeaderView.setPickUpBoxVisible(false);
    originalAddressId = addressInfo.addressId;
      // Checking the personal button by default means a fresh form needs no tax id and submits
      // type 1.
      cbPerson.setChecked(true);
      etName.setOnFocusChangeListener(this);
      etTaxId.setOnFocusChangeListener(this);
  }
}
