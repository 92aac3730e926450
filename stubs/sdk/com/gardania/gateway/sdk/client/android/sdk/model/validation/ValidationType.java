// Stand-in for the payment gateway's client SDK: the kinds of field validation rules.
package com.gardania.gateway.sdk.client.android.sdk.model.validation;

public enum ValidationType {
    LUHN
}
