/*
 * Continues checkout once the payment product lookup finishes. With no product, it starts payment
 * with the order parameters as they are. Otherwise it sets the product on the activity's payment
 * request, turns tokenizing off and asks the encryption helper to prepare the request, handing off
 * to the request callback.
 */
package com.valvato.hqpay.ui;

import android.content.Context;

import com.gardania.gateway.sdk.client.android.sdk.asynctask.PaymentProductAsyncTask;
import com.gardania.gateway.sdk.client.android.sdk.model.paymentproduct.PaymentProduct;
import com.valvato.hqpay.controller.PayApi;
import com.valvato.hqpay.order.OrderPayParams;

class PaymentProductCallback implements PaymentProductAsyncTask.OnPaymentProductCallCompleteListener {
    final HQPayGCActivity activity;
    final OrderPayParams orderParams;

    PaymentProductCallback(HQPayGCActivity activity, OrderPayParams orderParams) {
        this.activity = activity;
        this.orderParams = orderParams;
    }

    @Override
    public void onPaymentProductCallComplete(PaymentProduct paymentProduct) {
        if (paymentProduct == null) {
            PayApi.startGoPay(activity.context, orderParams);
        } else {
            activity.paymentRequest.setPaymentProduct(paymentProduct);
            // Tokenize is set to false before preparing, so the prepared request does not ask for
            // a new token.
            activity.paymentRequest.setTokenize(Boolean.FALSE);
            Context context = activity.getApplicationContext();
            activity.encryptionHelper.preparePaymentRequest(activity.paymentRequest, context, new PaymentRequestCallback(this));
        }
    }
}
