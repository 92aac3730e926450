/*
 * Load callback for the cancel-reason dialog opened straight from the cancel button: it shows the
 * orders fragment's loading indicator when reasons start loading and dismisses it when loading
 * finishes.
 */
package com.valvato.app.gearbest.model.account.adapter.holder;

import com.valvato.app.gearbest.model.account.fragment.CancelOrderDialogFragment;

class CancelDialogCallback implements CancelOrderDialogFragment.LoadCallback {
    final CancelButtonListener listener;

    CancelDialogCallback(CancelButtonListener cancelButtonListener) {
        listener = cancelButtonListener;
    }

    @Override
    public void onLoadStarted() {
        listener.ordersFragment.showLoading();
    }

    @Override
    public void onLoadFinished() {
        listener.ordersFragment.dismissLoading();
    }
}
