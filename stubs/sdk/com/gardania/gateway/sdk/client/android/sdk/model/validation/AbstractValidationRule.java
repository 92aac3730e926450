// Stand-in for the payment gateway's client SDK: a validation rule for one payment request field.
package com.gardania.gateway.sdk.client.android.sdk.model.validation;

import com.gardania.gateway.sdk.client.android.sdk.model.PaymentRequest;

import java.io.Serializable;

public abstract class AbstractValidationRule implements Serializable {
    private final String attributeToValidate;
    private final ValidationType validationType;

    protected AbstractValidationRule(String attributeToValidate, ValidationType validationType) {
        this.attributeToValidate = attributeToValidate;
        this.validationType = validationType;
    }

    @Deprecated
    public abstract boolean validate(String value);

    public abstract boolean validate(PaymentRequest paymentRequest, String key);
}
