// Stand-in for the payment gateway's client SDK: the card fields of a payment, by key.
package com.gardania.gateway.sdk.client.android.sdk.model;

import com.gardania.gateway.sdk.client.android.sdk.model.paymentproduct.PaymentProduct;

import java.util.HashMap;
import java.util.Map;

public class PaymentRequest {
    private final Map<String, String> fieldValues = new HashMap<>();
    private PaymentProduct paymentProduct;
    private Boolean tokenize = Boolean.FALSE;

    public void setValue(String paymentProductFieldId, String value) {
        fieldValues.put(paymentProductFieldId, value);
    }

    public String getValue(String paymentProductFieldId) {
        return fieldValues.get(paymentProductFieldId);
    }

    public void setPaymentProduct(PaymentProduct paymentProduct) {
        this.paymentProduct = paymentProduct;
    }

    public void setTokenize(Boolean tokenize) {
        this.tokenize = tokenize;
    }
}
