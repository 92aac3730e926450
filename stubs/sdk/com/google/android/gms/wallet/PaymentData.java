// Stand-in for Google Pay (play-services-wallet): the payment result read from a result intent; no
// payment is ever made here, so an intent carries none.
package com.google.android.gms.wallet;

import android.content.Intent;

public class PaymentData {
    private static final String EXTRA = "com.google.android.gms.wallet.PaymentData";
    private final String json;

    private PaymentData(String json) {
        this.json = json;
    }

    public static PaymentData getFromIntent(Intent data) {
        String json = data == null ? null : data.getStringExtra(EXTRA);
        return json == null ? null : new PaymentData(json);
    }

    public String toJson() {
        return json;
    }
}
