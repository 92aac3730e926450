/*
 * Runs on a TaskExecutor worker thread to delete the goods held by a CartEditConfirmListener. It
 * reports to the fragment only through Message objects posted to its messageHandler.
 */
package com.valvato.app.gearbest.model.cart.fragment;

import android.os.Message;

import com.valvato.app.gearbest.util.LogUtils;

class CartPaymentCheckRunnable implements Runnable {

    // region Fields

    final CartEditConfirmListener listener;

    // endregion Fields

    // region Constructors

    /**
     * Constructor.
     *
     * @param listener {@link #listener}.
     */
    CartPaymentCheckRunnable(CartEditConfirmListener listener) {
        this.listener = listener;
    }

    // endregion Constructors

    // region Implemented Methods

    @Override
    public void run() {
        // Message 1004 is posted before any state changes, so the handler hears of the operation
        // before deleteGoods blocks this thread.
        Message message = new Message();
        message.what = 1004;
        listener.fragment.messageHandler.sendMessage(message);
        // The payment and quick-pay flags are cleared for the duration of the change, and they are
        // written from this worker thread.
        listener.fragment.canPayment = false;
        LogUtils.logDebugWithTag("setCanPayment e", listener.fragment.canPayment);
        listener.fragment.isQuickPay = false;
        // The boolean from deleteGoods picks exactly one follow-up message: 1005 when it is true,
        // 1006 when it is false.
        if (listener.fragment.deleteGoods(listener.selectedGoods)) {
            Message msg = new Message();
            msg.what = 1005;
            listener.fragment.messageHandler.sendMessage(msg);
        } else {
            Message msg = new Message();
            msg.what = 1006;
            listener.fragment.messageHandler.sendMessage(msg);
        }
    }

    // endregion Implemented Methods

}
