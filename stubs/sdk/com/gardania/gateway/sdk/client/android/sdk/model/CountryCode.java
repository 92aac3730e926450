// Stand-in for the payment gateway's client SDK: country codes (only those used).
package com.gardania.gateway.sdk.client.android.sdk.model;

public enum CountryCode {
    US
}
