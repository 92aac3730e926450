/*
 * Told by HQPayInputView whether the card number passed its checks once typing is done.
 */
package com.valvato.hqpay.listener;

public interface CardNumMatchListener {
    void onMatchResult(boolean success);
}
