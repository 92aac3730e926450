// Stand-in for the payment gateway's client SDK: the callback of a payment product lookup.
package com.gardania.gateway.sdk.client.android.sdk.asynctask;

import com.gardania.gateway.sdk.client.android.sdk.model.paymentproduct.PaymentProduct;

public class PaymentProductAsyncTask {

    public interface OnPaymentProductCallCompleteListener {
        void onPaymentProductCallComplete(PaymentProduct paymentProduct);
    }
}
