/*
 * Final step of the encrypted checkout path: stores the prepared request's encrypted fields on the
 * activity and in the order parameters, then starts payment.
 */
package com.valvato.hqpay.ui;

import com.gardania.gateway.sdk.client.android.sdk.model.PreparedPaymentRequest;
import com.gardania.gateway.sdk.client.android.sdk.session.GcSessionEncryptionHelper;
import com.valvato.hqpay.controller.PayApi;
import com.socks.library.KLog;

class PaymentRequestCallback implements GcSessionEncryptionHelper.OnPaymentRequestPreparedListener {
    final PaymentProductCallback productCallback;

    PaymentRequestCallback(PaymentProductCallback productCallback) {
        this.productCallback = productCallback;
    }

    @Override
    public void onPaymentRequestPrepared(PreparedPaymentRequest request) {
        // A null request skips the encrypted data, yet payment still starts below with whatever
        // gcCseData the order parameters already held.
        if (request != null) {
            productCallback.activity.encryptedFields = request.getEncryptedFields();
            productCallback.orderParams.gcCseData = productCallback.activity.encryptedFields;
            KLog.d("encryptedData:", "" + productCallback.activity.encryptedFields);
        }
        PayApi.startGoPay(productCallback.activity.context, productCallback.orderParams);
    }
}
