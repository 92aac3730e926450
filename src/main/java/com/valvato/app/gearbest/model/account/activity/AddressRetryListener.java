/*
 * Retry button of the checkout-timeout dialog built by AddressSubmitCallback. It reissues
 * requestAddressCheck on the same activity with the stored address id.
 */
package com.valvato.app.gearbest.model.account.activity;

import android.content.DialogInterface;

class AddressRetryListener implements DialogInterface.OnClickListener {
    final AddressSubmitCallback callback;

    AddressRetryListener(AddressSubmitCallback addressSubmitCallback) {
        this.callback = addressSubmitCallback;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int position) {
        this.callback.activity.requestAddressCheck(this.callback.requestType);
    }
}
