/*
 * Handles the checkout-list response that requestAddressCheck starts after an address is saved. On
 * success it opens the order screen with the activity's token and finishes the address form. On
 * network failure it shows a non-cancellable timeout dialog whose Retry and Cancel buttons are the
 * two listener classes, both acting through this callback's fields.
 */
package com.valvato.app.gearbest.model.account.activity;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.model.cart.activity.CreateOrderActivity;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.storage.AppPrefs;
import com.valvato.app.gearbest.util.GoodsCache;

import org.json.JSONException;
import org.json.JSONObject;

class AddressSubmitCallback implements ResponseCallback<String> {
    final AddAddressActivity activity;
    /**
     * The saved address id that requestAddressCheck received. The retry listener sends it again
     * unchanged.
     */
    final int requestType;

    AddressSubmitCallback(AddAddressActivity addAddressActivity, int requestType) {
        this.activity = addAddressActivity;
        this.requestType = requestType;
    }

    @Override
    public void onFailure(int statusCode, @Nullable Object tag, int code, @Nullable Exception e) {
        if (e != null) {
            e.printStackTrace();
        }
        this.activity.dismissProgressDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity, R.style.MyAlertDialogTheme);
        // Not cancellable, so the user must choose between retrying and closing the address form.
        builder.setCancelable(false);
        builder.setMessage(R.string.request_timeout_str);
        builder.setPositiveButton(this.activity.getString(R.string.dialog_retry), new AddressRetryListener(this));
        builder.setNegativeButton(R.string.dialog_cancel, new AddressCancelListener(this));
        try {
            builder.create().show();
        } catch (Throwable e2) {
            e2.printStackTrace();
        }

    }

    @Override
    public void onSuccess(int statusCode, @Nullable Object tag, int code, String response) {
        this.activity.dismissProgressDialog();
        try {
            JSONObject jsonObject = new JSONObject(response);
            int status = jsonObject.optInt("status");
            String msg = jsonObject.optString("msg");
            switch (status) {
                case 0:
                    // The raw response is kept in Constants.searchKey before CreateOrderActivity
                    // starts, and the address form is then finished.
                    GoodsCache.searchKey = response;
                    this.activity.startActivity(
                            CreateOrderActivity.getStartIntent(this.activity, "1", "0", this.activity.token));
                    this.activity.finish();
                    break;
                // This status opens account activation with the email stored in prefs, and the
                // address form stays open.
                case 10020108:
                    String email = AppPrefs.getStringPrefWithDefault(this.activity, "prefs_email", "");
                    this.activity.startActivity(
                            ActivateUserActivity.getStartIntent(this.activity, email));
                    break;
                default:
                    // Any other status shows the server's msg in a dialog.
                    this.activity.showMessageDialog(msg);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
