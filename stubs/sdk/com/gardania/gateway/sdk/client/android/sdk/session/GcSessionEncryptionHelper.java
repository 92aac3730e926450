// Stand-in for the payment gateway's client SDK: encrypts a payment request's fields with the
// gateway's public key. No key can be fetched here, so the prepared request carries no fields.
package com.gardania.gateway.sdk.client.android.sdk.session;

import android.content.Context;

import com.gardania.gateway.sdk.client.android.sdk.model.PaymentRequest;
import com.gardania.gateway.sdk.client.android.sdk.model.PreparedPaymentRequest;

public class GcSessionEncryptionHelper {

    public interface OnPaymentRequestPreparedListener {
        void onPaymentRequestPrepared(PreparedPaymentRequest preparedPaymentRequest);
    }

    public void preparePaymentRequest(PaymentRequest paymentRequest, Context context, OnPaymentRequestPreparedListener listener) {
        listener.onPaymentRequestPrepared(new PreparedPaymentRequest(null));
    }
}
