/*
 * The Klarna installment screen. Klarna's payment SDK is a billing service that is not part of
 * this build, so the screen stands in for it: it takes the channel, pay number and client token
 * and answers at once that nothing was paid (RESULT_CANCELED), which sends the caller back to its
 * payment choice.
 */
package com.valvato.hqpay.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class HQPayKlarnaActivity extends Activity {
    public static final String EXTRA_CHANNEL = "channel";
    public static final String EXTRA_PAY_SN = "pay_sn";
    public static final String EXTRA_CLIENT_TOKEN = "client_token";

    public static Intent getStartIntent(Context context, String channel, String paySn, String clientToken) {
        Intent intent = new Intent(context, HQPayKlarnaActivity.class);
        intent.putExtra(EXTRA_CHANNEL, channel);
        intent.putExtra(EXTRA_PAY_SN, paySn);
        intent.putExtra(EXTRA_CLIENT_TOKEN, clientToken);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
