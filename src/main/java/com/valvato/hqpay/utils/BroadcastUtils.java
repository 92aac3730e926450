/*
 * Tells the open payment screens that the order currency changed; they listen for
 * "change_currency" and redraw their amounts.
 */
package com.valvato.hqpay.utils;

import android.content.Context;
import android.content.Intent;

public class BroadcastUtils {
    public static final String ACTION_CHANGE_CURRENCY = "change_currency";

    public static void sendCurrencyBroadcast(Context context) {
        Intent intent = new Intent(ACTION_CHANGE_CURRENCY);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
