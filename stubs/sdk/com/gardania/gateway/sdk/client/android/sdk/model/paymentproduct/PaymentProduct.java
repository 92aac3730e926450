// Stand-in for the payment gateway's client SDK: a payment product as the gateway describes it.
package com.gardania.gateway.sdk.client.android.sdk.model.paymentproduct;

public class PaymentProduct {
}
