/*
 * Runs when the user confirms deletion in the dialog, sending the captured card's token to the
 * delete call with a callback that then updates the list.
 */
package com.valvato.hqpay.ui;

import android.content.DialogInterface;

import com.valvato.hqpay.controller.PayApi;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final DeleteCardClickListener clickListener;

    DeleteConfirmListener(DeleteCardClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PayApi.deleteCardToken(clickListener.card.tokenisation, new DeleteCardCallback(this));
    }
}
