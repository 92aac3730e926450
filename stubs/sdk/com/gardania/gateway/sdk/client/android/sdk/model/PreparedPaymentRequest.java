// Stand-in for the payment gateway's client SDK: a payment request with its fields encrypted.
package com.gardania.gateway.sdk.client.android.sdk.model;

public class PreparedPaymentRequest {
    private final String encryptedFields;

    public PreparedPaymentRequest(String encryptedFields) {
        this.encryptedFields = encryptedFields;
    }

    public String getEncryptedFields() {
        return encryptedFields;
    }
}
