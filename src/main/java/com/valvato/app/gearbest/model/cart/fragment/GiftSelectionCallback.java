/*
 * Connects the gift dialog's confirm action to the background submit. It keeps the response
 * listener that opened the dialog and the GiftInfoBean the dialog showed, and GiftCartSubmitTask
 * reads both through this object.
 */
package com.valvato.app.gearbest.model.cart.fragment;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.account.api.CartTracker;
import com.valvato.app.gearbest.model.cart.bean.GiftInfoBean;
import com.valvato.app.gearbest.util.TaskExecutor;

class GiftSelectionCallback implements CartTracker.OnConfirmListener {

    // region Fields

    final GiftInfoResponseListener responseListener;
    final GiftInfoBean bean;

    // endregion Fields

    // region Constructors

    /**
     * Constructor.
     *
     * @param responseListener {@link #responseListener}.
     * @param bean {@link #bean}.
     */
    GiftSelectionCallback(GiftInfoResponseListener responseListener, GiftInfoBean bean) {
        this.responseListener = responseListener;
        this.bean = bean;
    }

    // endregion Constructors

    // region Implemented methods

    @Override
    public void onConfirm() {
        // The loading indicator is shown on the calling thread before the worker is queued, so it
        // is already visible while the submit runs.
        responseListener.fragment.showLoadingDialog(R.string.loading);
        TaskExecutor.getInstance().execute(new GiftCartSubmitTask(this));
    }

    // endregion Implemented Methods
}
