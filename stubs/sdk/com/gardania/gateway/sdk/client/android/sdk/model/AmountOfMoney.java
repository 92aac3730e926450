// Stand-in for the payment gateway's client SDK: an amount in minor units and its currency.
package com.gardania.gateway.sdk.client.android.sdk.model;

public class AmountOfMoney {
    private final Long amount;
    private final CurrencyCode currencyCode;

    public AmountOfMoney(Long amount, CurrencyCode currencyCode) {
        this.amount = amount;
        this.currencyCode = currencyCode;
    }
}
