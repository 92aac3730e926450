/*
 * Click handler for a union order's second action button that starts the confirm-receipt flow.
 * Only the "Receiving_goods" action does anything. The helper checks the package for the order
 * number and, on confirmation, ReceivingCallbackImpl reaches back through this listener's fragment
 * and model.
 */
package com.valvato.app.gearbest.model.account.adapter.holder;

import android.view.View;

import com.valvato.app.gearbest.account.api.OrderActionHelper;
import com.valvato.app.gearbest.model.account.fragment.MyOrdersFragment;
import com.valvato.app.gearbest.model.base.activity.BaseActivity;
import com.valvato.app.gearbest.model.cart.bean.OrderItemModel;

class ReceivingGoodsClickListener implements View.OnClickListener {
    final OrderUnionItemHolder holder;
    final String action;
    final MyOrdersFragment fragment;
    final OrderItemModel model;

    ReceivingGoodsClickListener(OrderUnionItemHolder holder, String action, MyOrdersFragment fragment, OrderItemModel model) {
        this.holder = holder;
        this.action = action;
        this.fragment = fragment;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case "Receiving_goods":
                OrderActionHelper actionHelper = new OrderActionHelper();
                // The fragment's activity is cast to BaseActivity, so it must be one.
                actionHelper.checkPackageConfirm((BaseActivity) fragment.getActivity(), model.orderSn, new ReceivingCallbackImpl(this));
                break;
        }
    }

}
