/*
 * Load callback used after the user confirms cancelling. It reaches the orders fragment through
 * the confirm listener and its button listener, showing the loading indicator while cancel reasons
 * load and dismissing it afterwards.
 */
package com.valvato.app.gearbest.model.account.adapter.holder;

import com.valvato.app.gearbest.model.account.fragment.CancelOrderDialogFragment;

class ReconfirmCancelCallback implements CancelOrderDialogFragment.LoadCallback {
    final CancelConfirmListener confirmListener;

    ReconfirmCancelCallback(CancelConfirmListener cancelConfirmListener) {
        confirmListener = cancelConfirmListener;
    }

    @Override
    public void onLoadStarted() {
        confirmListener.buttonListener.ordersFragment.showLoading();
    }

    @Override
    public void onLoadFinished() {
        confirmListener.buttonListener.ordersFragment.dismissLoading();
    }
}
