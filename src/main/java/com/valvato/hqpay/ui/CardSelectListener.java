/*
 * Handles a tap on one saved-card row in the card-token popup. When the card is usable, it copies
 * the card's type, masked number and token into the activity and its pay config. It then switches
 * the activity to token mode and closes the popup.
 */
package com.valvato.hqpay.ui;

import android.view.View;

import com.valvato.hqpay.model.PayChannelBean;

class CardSelectListener implements View.OnClickListener {
    final UserCardAdapter adapter;
    final boolean supported;
    final PayChannelBean.UserCardDto card;
    final String cardNumber;

    CardSelectListener(UserCardAdapter adapter, boolean supported, PayChannelBean.UserCardDto card, String cardNumber) {
        this.adapter = adapter;
        this.supported = supported;
        this.card = card;
        this.cardNumber = cardNumber;
    }

    @Override
    public void onClick(View v) {
        // Rows for unsupported types, or with any nonzero status, ignore the tap; these match the
        // greyed-out rows the adapter draws.
        if (!supported || card.cardStatus != 0) {
            return;
        }
        adapter.activity.cardTypeCode = card.cardType;
        adapter.activity.cardNumberInput.setInputText(cardNumber);
        adapter.activity.cardNumberInput.setCardTypeImg(card.cardType);
        adapter.activity.securityCodeInput.setCardTypeCode(adapter.activity.cardTypeCode);
        adapter.activity.tokenisationCode = card.tokenisation;
        adapter.activity.payConfig.tokenisation = adapter.activity.tokenisationCode;
        adapter.activity.enterCardTokenMode();
        adapter.activity.cardTokenPopup.dismiss();
    }
}
