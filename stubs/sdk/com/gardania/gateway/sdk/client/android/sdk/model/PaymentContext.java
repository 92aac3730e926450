// Stand-in for the payment gateway's client SDK: the amount, country and recurrence of a payment.
package com.gardania.gateway.sdk.client.android.sdk.model;

public class PaymentContext {
    private final AmountOfMoney amountOfMoney;
    private final CountryCode countryCode;
    private final boolean isRecurring;

    public PaymentContext(AmountOfMoney amountOfMoney, CountryCode countryCode, boolean isRecurring) {
        this.amountOfMoney = amountOfMoney;
        this.countryCode = countryCode;
        this.isRecurring = isRecurring;
    }
}
