/*
 * Receives the outcome of the receipt check and passes it on: it shows the fragment's loading
 * dialog, then asks the fragment to confirm receipt of the listener's order, forwarding
 * isDelivery.
 */
package com.valvato.app.gearbest.model.account.adapter.holder;

import com.valvato.app.gearbest.account.api.OrderActionHelper;

class ReceivingCallbackImpl implements OrderActionHelper.ConfirmCallback {
    final ReceivingGoodsClickListener listener;

    ReceivingCallbackImpl(ReceivingGoodsClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onConfirm(boolean isDelivery) {
        listener.fragment.showLoadingDialog(0);
        listener.fragment.confirmReceipt(listener.model.orderSn, isDelivery);
    }
}
