/*
 * Receives the refetched amounts after a successful gift add. It closes the progress dialog and,
 * when the result is not null, updates the bottom bar's subtotal and offer line.
 */
package com.valvato.app.gearbest.model.cart.activity;

import com.valvato.app.gearbest.model.cart.bean.BuyTogetherInfo;

class GiftAddCallback implements BuyTogetherActivity.CartInfoCallback {
    final CartAddUiUpdate uiUpdate;

    GiftAddCallback(CartAddUiUpdate uiUpdate) {
        this.uiUpdate = uiUpdate;
    }

    @Override
    public void onResult(BuyTogetherInfo info) {
        uiUpdate.task.listener.activity.dismissProgressDialog();
        if (info != null) {
            uiUpdate.task.listener.activity.updateBottomUI(info.getSelectedGoodsAmount(),
                    info.getActMergeActualAmount(), info.getActivityDeductAmount());
        }
    }
}
