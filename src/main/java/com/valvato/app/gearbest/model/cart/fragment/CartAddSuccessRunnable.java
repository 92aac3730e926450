/*
 * Shows the add-to-cart success toast and closes the gift dialog's CartTracker. GiftCartSubmitTask
 * posts it to the UI thread.
 */
package com.valvato.app.gearbest.model.cart.fragment;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.support.widget.ToastHelper;

class CartAddSuccessRunnable implements Runnable {

    // region Fields

    final GiftCartSubmitTask submitTask;

    // endregion Fields

    // region Constructors

    /**
     * Constructor.
     *
     * @param submitTask {@link #submitTask}.
     */
    CartAddSuccessRunnable(GiftCartSubmitTask submitTask) {
        this.submitTask = submitTask;
    }

    // endregion Constructors

    // region Implemented Methods

    @Override
    public void run() {
        // The fragment is reached through the chain submitTask, selection, responseListener.
        ToastHelper.getInstance(submitTask.selection.responseListener.fragment.getContext()).showShortRes(R.string.tip_add_cart_success);
        // cartTracker is checked for null before dismiss, so the toast still shows when no tracker
        // was created.
        if (submitTask.selection.responseListener.fragment.cartTracker != null) {
            submitTask.selection.responseListener.fragment.cartTracker.dismissDialog();
        }
    }

    // endregion Implemented Methods

}
