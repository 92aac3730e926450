// Stand-in for the payment gateway's client SDK: a client session. The gateway's client API is not
// reachable here, so a product lookup finds no product.
package com.gardania.gateway.sdk.client.android.sdk.session;

import android.content.Context;

import com.gardania.gateway.sdk.client.android.sdk.asynctask.PaymentProductAsyncTask;
import com.gardania.gateway.sdk.client.android.sdk.model.PaymentContext;

public class GcSession {
    final String clientSessionId;
    final String customerId;

    public GcSession(String clientSessionId, String customerId) {
        this.clientSessionId = clientSessionId;
        this.customerId = customerId;
    }

    public void getPaymentProduct(Context context, String productId, PaymentContext paymentContext,
                                  PaymentProductAsyncTask.OnPaymentProductCallCompleteListener listener) {
        listener.onPaymentProductCallComplete(null);
    }
}
