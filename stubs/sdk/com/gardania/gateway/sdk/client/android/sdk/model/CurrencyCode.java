// Stand-in for the payment gateway's client SDK: currency codes (only those used).
package com.gardania.gateway.sdk.client.android.sdk.model;

public enum CurrencyCode {
    USD
}
