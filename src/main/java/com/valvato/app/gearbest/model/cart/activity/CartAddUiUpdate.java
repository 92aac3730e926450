/*
 * Runs on the UI thread after GiftAddToCartTask. On addCartStatus 0 it refetches the activity
 * amounts through GiftAddCallback, refreshes the badges and shows a success toast; otherwise it
 * shows a failure toast. Either way it closes the progress dialog and the gift dialog.
 */
package com.valvato.app.gearbest.model.cart.activity;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.support.widget.ToastHelper;

class CartAddUiUpdate implements Runnable {
    final GiftAddToCartTask task;

    CartAddUiUpdate(GiftAddToCartTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.listener.activity.addCartStatus == 0) {
            task.listener.activity.fetchBuyTogetherInfo(new GiftAddCallback(this));

            task.listener.activity.updateCartNumber();
            ToastHelper.getInstance(task.listener.activity).showShortRes(R.string.tip_add_cart_success);
        } else {
            ToastHelper.getInstance(task.listener.activity).showShortRes(R.string.msg_failure_1);
        }
        task.listener.activity.dismissProgressDialog();
        if (task.listener.activity.giftDialog != null) {
            task.listener.activity.giftDialog.dismissDialog();
        }
    }
}
