/*
 * Handles confirmation in the gift dialog. With no gift checked it shows a tip and stops.
 * Otherwise it shows the progress dialog and hands the add to GiftAddToCartTask through
 * TaskExecutor; that task reads the activity, gift info and cart info held here and posts its
 * results back with runOnUiThread.
 */
package com.valvato.app.gearbest.model.cart.activity;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.account.api.CartTracker;
import com.valvato.app.gearbest.util.TaskExecutor;
import com.valvato.app.gearbest.model.cart.bean.BuyTogetherGift;
import com.valvato.app.gearbest.model.cart.bean.CartInfo;
import com.valvato.app.gearbest.model.cart.bean.GiftInfoBean;
import com.valvato.app.gearbest.support.widget.ToastHelper;

import java.util.ArrayList;
import java.util.List;

class GiftCheckoutListener implements CartTracker.OnConfirmListener {
    final BuyTogetherActivity activity;
    final GiftInfoBean giftInfo;
    final CartInfo cartInfo;

    GiftCheckoutListener(BuyTogetherActivity activity, GiftInfoBean giftInfo, CartInfo cartInfo) {
        this.activity = activity;
        this.giftInfo = giftInfo;
        this.cartInfo = cartInfo;
    }

    @Override
    public void onConfirm() {
        List<BuyTogetherGift> checkedItems = new ArrayList<>();
        for (BuyTogetherGift item : giftInfo.getGoodsList()) {
            if (item.isChecked()) {
                checkedItems.add(item);
            }
        }
        if (checkedItems.size() == 0) {
            ToastHelper.getInstance(activity).showShortRes(R.string.select_the_products_first_tips);
            return;
        }
        activity.showProgressDialog();

        TaskExecutor.getInstance().execute(new GiftAddToCartTask(this));
    }
}
