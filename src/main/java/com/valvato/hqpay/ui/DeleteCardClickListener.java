package com.valvato.hqpay.ui;

import android.view.View;

import com.valvato.hqpay.HQPay;
import com.valvato.hqpay.R;
import com.valvato.hqpay.controller.DialogBuilder;
import com.valvato.hqpay.model.PayChannelBean;
import com.valvato.hqpay.utils.HQDialog;
import com.valvato.hqpay.utils.LanguageUtil;

import android.content.DialogInterface;

/**
 * Opens a confirm dialog for deleting a saved card; the card is captured at bind time and used later
 * to remove it from the list.
 */
class DeleteCardClickListener implements View.OnClickListener {
    final UserCardAdapter adapter;
    final PayChannelBean.UserCardDto card;

    DeleteCardClickListener(UserCardAdapter adapter, PayChannelBean.UserCardDto card) {
        this.adapter = adapter;
        this.card = card;
    }

    @Override
    public void onClick(View v) {
        DialogBuilder dialogBuilder = HQDialog.create(adapter.activity);
        if ("dresslily".equalsIgnoreCase(HQPay.getAppName())) {
            // Dark dialog theme for this one app name only
            dialogBuilder.setDialogStyle(R.style.Hqpay_alertDialogTheme_dark);
        }
        // The content view is cleared before the message and buttons are set, so only the confirm
        // text and two buttons show.
        dialogBuilder.clearContentView()
                .setNoTitle()
                .setMessage(LanguageUtil.getString(adapter.activity.context, "soa_confirmdelcard"))
                .setNegaBtnName(LanguageUtil.getString(adapter.activity.context, "soa_cancel"))
                .setPosBtnName(LanguageUtil.getString(adapter.activity.context, "soa_confirm"))
                .setNegaListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).setPosListener(new DeleteConfirmListener(this)).build().show();
    }
}
