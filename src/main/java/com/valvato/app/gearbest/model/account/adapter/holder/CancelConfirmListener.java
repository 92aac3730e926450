/*
 * Yes-button handler of the cancel confirmation alert. It reads the parent order sn and the
 * fragment from the wrapped CancelButtonListener and loads the cancel reasons, with a
 * ReconfirmCancelCallback driving the loading indicator.
 */
package com.valvato.app.gearbest.model.account.adapter.holder;

import android.content.DialogInterface;

import com.valvato.app.gearbest.model.account.fragment.CancelOrderDialogFragment;

class CancelConfirmListener implements DialogInterface.OnClickListener {

    final CancelButtonListener buttonListener;

    CancelConfirmListener(CancelButtonListener cancelButtonListener) {
        buttonListener = cancelButtonListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        CancelOrderDialogFragment.loadReasonsAndShow(buttonListener.ordersFragment.getActivity(), buttonListener.ordersFragment, buttonListener.unionModel.parentOrderSn, new ReconfirmCancelCallback(this));
    }
}
