/*
 * Starts the 3DS1 redirect screen by passing the AuthInfo's issuerUrl, termUrl, md and paRequest
 * to HQPayRunActivity's start intent.
 */
package com.valvato.hqpay.threeds1;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.valvato.hqpay.model.AuthInfo;
import com.valvato.hqpay.ui.HQPayRunActivity;

public class ThreeDs1Launcher {
    public void launch(Context context,AuthInfo payload) {
        String acsUrl = payload.issuerUrl;
        String termUrl = payload.termUrl;
        String mdNameString = payload.md;
        String paRequestNameString = payload.paRequest;
        // The context must be an Activity for the cast below; the result comes back to that
        // Activity's onActivityResult with request code 1.
        Intent intent = HQPayRunActivity.get3DS1StartIntent(context, acsUrl, termUrl, mdNameString, paRequestNameString);
        ((Activity) context).startActivityForResult(intent, 1);
    }
}
