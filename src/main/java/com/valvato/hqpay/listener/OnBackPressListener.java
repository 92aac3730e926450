/*
 * Lets the host app take over the back key of the payment screen.
 */
package com.valvato.hqpay.listener;

import android.app.Activity;

public interface OnBackPressListener {
    void onBackPressed(Activity activity);
}
