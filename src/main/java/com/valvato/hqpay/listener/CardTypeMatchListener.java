/*
 * Told by HQPayInputView when the typed card number gives a card type: the type icon, the typed
 * text, and whether the match came from the BIN lookup (true) or the local rules (false).
 */
package com.valvato.hqpay.listener;

import android.widget.ImageView;

public interface CardTypeMatchListener {
    void match(ImageView cardTypeView, CharSequence s, boolean chinaMobile);
}
