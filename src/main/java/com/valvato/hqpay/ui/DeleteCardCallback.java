/*
 * Receives the server answer to a saved-card delete. On success it removes that card from the
 * activity's list, refreshes the tokenisation state and redraws the adapter, reaching all of these
 * through the confirm listener and its click listener.
 */
package com.valvato.hqpay.ui;

import com.valvato.hqpay.model.BaseRequest;
import com.valvato.hqpay.model.DeleteUserCardBean;
import com.valvato.hqpay.network.ResultCallback;

import java.io.IOException;

class DeleteCardCallback implements ResultCallback<DeleteUserCardBean> {
    final DeleteConfirmListener confirmListener;

    DeleteCardCallback(DeleteConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public void onResult(BaseRequest request, DeleteUserCardBean result) {
        // Only a non-null request with code 0 counts as success; any other answer leaves the list
        // unchanged.
        if (request != null && request.code == 0) {
            clickListener2RemoveItem();
        }
    }

    @Override
    public void onError(IOException e) {
    }

    private void clickListener2RemoveItem() {
        DeleteCardClickListener clickListener = confirmListener.clickListener;
        // Removes the card whose delete was requested; the activity refresh and
        // adapter notify follow so the views match the shortened list.
        clickListener.adapter.activity.payConfig.userCardDtoList.remove(clickListener.card);
        confirmListener.clickListener.adapter.activity.updateTokenisationState();
        confirmListener.clickListener.adapter.notifyDataSetChanged();
    }
}
