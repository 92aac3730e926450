/*
 * Keeps one process-wide back-press listener in a static field, which HQPayConfig.Builder clears
 * and sets.
 */
package com.valvato.hqpay.config;

import com.valvato.hqpay.listener.OnBackPressListener;

public class BackPressHolder {
    private static OnBackPressListener listener;

    public static OnBackPressListener getOnBackPressListener() {
        return listener;
    }

    public static void setOnBackPressListener(OnBackPressListener l) {
        listener = l;
    }
}
