/*
 * Runs on the UI thread when checkCartGoods fails before a gift add; it closes the progress dialog
 * and shows the generic failure toast.
 */
package com.valvato.app.gearbest.model.cart.activity;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.support.widget.ToastHelper;

class CartAddFailureUi implements Runnable {
    final GiftAddToCartTask task;

    CartAddFailureUi(GiftAddToCartTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.listener.activity.dismissProgressDialog();

        ToastHelper.getInstance(task.listener.activity).showShortRes(R.string.msg_failure_1);
    }
}
