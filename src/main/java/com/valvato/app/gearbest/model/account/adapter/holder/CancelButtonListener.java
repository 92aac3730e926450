/*
 * Handles a tap on an order card's cancel button and routes it to the cancel-reason dialog. A
 * union order whose status is 1 goes straight to CancelOrderDialogFragment.loadReasonsAndShow with
 * a CancelDialogCallback. Any other status first shows a yes/no alert, and its Yes button opens
 * the same dialog through CancelConfirmListener.
 */
package com.valvato.app.gearbest.model.account.adapter.holder;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.model.account.fragment.CancelOrderDialogFragment;
import com.valvato.app.gearbest.model.account.fragment.MyOrdersFragment;
import com.valvato.app.gearbest.model.cart.bean.OrderUnionModel;

class CancelButtonListener implements View.OnClickListener {

    /**
     * These fields are package-visible so that the confirm listener and the load callbacks can
     * reach the order and the fragment through this object.
     */
    final OrderListNormalHolder holder;
    final OrderUnionModel unionModel;
    final MyOrdersFragment ordersFragment;

    CancelButtonListener(OrderListNormalHolder normal, OrderUnionModel unionModel, MyOrdersFragment ordersFragment) {
        holder = normal;
        this.unionModel = unionModel;
        this.ordersFragment = ordersFragment;
    }

    @Override
    public void onClick(View view) {
        // For example, status 1 skips the confirmation alert, while status 0 shows it first.
        if (unionModel.orderStatus == 1) {
            CancelOrderDialogFragment.loadReasonsAndShow(ordersFragment.getActivity(), ordersFragment, unionModel.parentOrderSn, new CancelDialogCallback(this));
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(ordersFragment.getActivity(), R.style.MyAlertDialogTheme);
            builder.setMessage(R.string.msg_cancel_order)
                    .setPositiveButton(R.string.text_btn_yes, new CancelConfirmListener(this)).setCancelable(true)
                    .setNegativeButton(R.string.text_btn_no, null);
            builder.show();
        }
    }
}
