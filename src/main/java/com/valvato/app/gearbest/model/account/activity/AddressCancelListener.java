/*
 * Cancel button of the checkout-timeout dialog built by AddressSubmitCallback. It finishes the
 * AddAddressActivity that made the checkout request.
 */
package com.valvato.app.gearbest.model.account.activity;

import android.content.DialogInterface;

class AddressCancelListener implements DialogInterface.OnClickListener {
    final AddressSubmitCallback callback;

    AddressCancelListener(AddressSubmitCallback addressSubmitCallback) {
        this.callback = addressSubmitCallback;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int position) {
        this.callback.activity.finish();
    }
}
