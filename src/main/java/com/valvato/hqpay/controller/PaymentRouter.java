/*
 * Decides how the main screen starts a payment. ADN_KLN and ADN_PIT open the Klarna activity
 * (request code 1) when their stored parameters are complete and their currency matches the
 * order's; in every other case, and always for APT_PIF, getToken runs. getToken puts the screen
 * into its loading state and sends a pay request built from the order token, the selected channel
 * and the order data. withKlarnaParams or withPitParams must be called before the matching
 * getTokenFor method, or the token path is taken; both return this so calls can be chained.
 */
package com.valvato.hqpay.controller;

import android.text.TextUtils;

import com.valvato.hqpay.HQPay;
import com.valvato.hqpay.order.OrderPayParams;
import com.valvato.hqpay.model.OrderInfoBean;
import com.valvato.hqpay.ui.HQPayKlarnaActivity;
import com.valvato.hqpay.ui.HQPayMainActivity;
import com.valvato.hqpay.utils.HQPayUtils;
import com.valvato.hqpay.utils.LanguageUtil;

public class PaymentRouter {
    private HQPayMainActivity activity;
    private String klnFirst;
    private String klnCurrency;
    private String klnSecond;
    private String pitFirst;
    private String pitCurrency;
    private String pitSecond;

    public PaymentRouter(HQPayMainActivity activity) {
        this.activity = activity;
    }

    /**
     * 请求支付的token
     */
    private void getToken(){
        // The loading state and the disabled pay button are set before the request is sent, and
        // nothing in this class re-enables the button.
        OrderInfoBean order = HQPay.getOrderInfo();
        activity.showLoading();
        activity.payNowBtn.setText(LanguageUtil.getString(activity, "soa_payprocess"));
        activity.payNowBtn.setClickable(false);
        OrderPayParams params = new OrderPayParams();
        params.token = HQPay.getOrderToken();
        params.channelCode = activity.selectedChannel.payChannel;
        // With no order info, the currency and session fields stay unset; with an order,
        // cybersourceAccount must be non-null.
        if (order != null) {
            params.currencyCode = order.currencyCode;
            params.currencyRate = order.currencyRate;
            params.cyberSession = order.cybersourceAccount.sessionId;

        }

        params.worldpayAcceptHeader = "application/json";
        params.worldpayUserAgentHeader = HQPayUtils.getUserAgent(activity);
        PayApi.startGoPay(activity,params);
    }

    public PaymentRouter withKlarnaParams(String countryCode, String amount, String sendTo) {
        this.klnFirst = countryCode;
        // The second argument ends up in klnCurrency and is later compared to the order's currency
        // code, so it must hold a currency code for the Klarna route to be taken.
        this.klnCurrency = amount;
        this.klnSecond = sendTo;
        return this;
    }

    public PaymentRouter withPitParams(String countryCode, String amount, String sendTo) {
        this.pitFirst = countryCode;
        this.pitCurrency = amount;
        this.pitSecond = sendTo;
        return this;
    }

    public void getTokenForADN_KLN() {

        OrderInfoBean orderInfoBean = HQPay.getOrderInfo();
        // Missing order info yields "", so any non-empty stored currency fails the match below.
        String orderCurrency = orderInfoBean == null ? "" : orderInfoBean.currencyCode;

        // Any empty parameter or a currency mismatch falls back to the token request; for example,
        // stored "EUR" against an order in "USD" calls getToken.
        if (TextUtils.isEmpty(klnSecond) || TextUtils.isEmpty(klnCurrency) || TextUtils.isEmpty(klnFirst) || !klnCurrency.equals(orderCurrency)) {
            this.getToken();
        } else {
            activity.startActivityForResult(HQPayKlarnaActivity.getStartIntent(this.activity, "ADN_KLN", klnFirst, klnSecond), 1);
        }
    }

    public void getTokenForADN_PIT() {
        OrderInfoBean orderInfoBean = HQPay.getOrderInfo();
        String orderCurrency = orderInfoBean == null ? "" : orderInfoBean.currencyCode;
        // Same rule as the Klarna case, using the pit fields and the "ADN_PIT" channel name.
        if (TextUtils.isEmpty(pitSecond) || TextUtils.isEmpty(pitCurrency) || TextUtils.isEmpty
                (pitFirst) || !pitCurrency.equals(orderCurrency)) {
            this.getToken();
        } else {
            activity.startActivityForResult(HQPayKlarnaActivity.getStartIntent(this.activity,
                    "ADN_PIT", pitFirst, pitSecond), 1);
        }

    }

    public void getTokenForAPT_PIF() {
        this.getToken();
    }
}
