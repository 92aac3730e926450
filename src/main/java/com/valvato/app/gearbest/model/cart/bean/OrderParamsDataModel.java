/*
 * Serializable bundle of order and payment values: order and payment serial numbers, tracking and
 * goods prices, payment name and code, amounts that are mostly Strings, currency info, the source
 * page, cancel and overtime flags, channel type, cash-on-delivery data and an offline payment
 * link. The shorter constructor forwards to the full one with isCODPay false and codDiscountAmount
 * 0, so only callers that handle a cash-on-delivery order need the longer form. Every field is
 * public and can still be changed after construction.
 */
package com.valvato.app.gearbest.model.cart.bean;

import java.io.Serializable;

public class OrderParamsDataModel implements Serializable {
    public String paySn;
    public String trackingNumberPrice;
    public String countryCode;
    public String orderSN;//(服务下单:parentOrderSn;)
    public String bankRrl;
    public String goodsAmount;
    /**
     * orderAmountInUSD is the only amount kept as a double; goodsAmount and orderAmount are
     * Strings, so the caller decides how they are formatted.
     */
    public double orderAmountInUSD;
    public String payment;
    public String paymentName;
    public String goodsSns;
    /**
     * isPaySuccess, isCancelled and isPenddingOvertime are String flags, not booleans, so their
     * values are compared as text.
     */
    public String isPaySuccess;
    public String fromPage;
    public String isCancelled;
    public String isPenddingOvertime;
    public OrderCurrencyInfoModel currencyInfo;

    public int isCouponTip;
    public int payChannelType;
    public boolean isCODPay; //cod订单风控
    public double codDiscountAmount; //cod订单折扣金额

    public String orderAmount;
    public String offlinePayUrl;//线下支付跳转页面链接

    /**
     * Takes nineteen values and delegates to the full constructor, inserting the two
     * cash-on-delivery values between the channel type and the offline URL.
     */
    public OrderParamsDataModel(String sOrderSN,
                          String sPaySn,
                          String sTrackingNumberPrice,
                          String sIsPaySuccess,
                          String sPaymentName,
                          String sPayment,
                          String sOrderAmount,
                          String sGoodsAmount,
                          String sGoodsSns,
                          String sBankRrl,
                          OrderCurrencyInfoModel sCurrencyInfo,
                          String sFromPage,
                          double sOrderAmountInUSD,
                          String sIsCancelled,
                          String sCountryCode,
                                int isCouponTip,
                                String sIsPenddingOverTime,
	                            int sPayChannelType,
                                String sOfflinePayUrl
                          ){
        // The literals false and 0 fill isCODPay and codDiscountAmount, and every other argument
        // passes through in the same order. For example, a call with sPayChannelType 2 and some
        // link gives payChannelType 2, isCODPay false, codDiscountAmount 0.0 and offlinePayUrl set
        // to that link.
        this(sOrderSN, sPaySn, sTrackingNumberPrice, sIsPaySuccess, sPaymentName, sPayment, sOrderAmount, sGoodsAmount,
            sGoodsSns, sBankRrl, sCurrencyInfo, sFromPage, sOrderAmountInUSD, sIsCancelled, sCountryCode, isCouponTip,
            sIsPenddingOverTime, sPayChannelType, false, 0,sOfflinePayUrl);

    }


    /**
     * Full constructor taking twenty-one values, the nineteen of the short form plus isCODPay and
     * codDiscountAmount, and copying each straight into its field with no checks, so null Strings
     * and a null currencyInfo are kept as given.
     */
    public OrderParamsDataModel(String sOrderSN,
                           String sPaySn,
                           String sTrackingNumberPrice,
                           String sIsPaySuccess,
                           String sPaymentName,
                           String sPayment,
                           String sOrderAmount,
                           String sGoodsAmount,
                           String sGoodsSns,
                           String sBankRrl,
                           OrderCurrencyInfoModel sCurrencyInfo,
                           String sFromPage,
                           double sOrderAmountInUSD,
                           String sIsCancelled,
                           String sCountryCode,
                           int isCouponTip,
                           String sIsPenddingOverTime,
                           int sPayChannelType,
                                boolean isCODPay,//cod订单风控
                                double codDiscountAmount,//cod订单风控折扣
                                String sOfflinePayUrl
                           ){
        // Most parameters differ from their fields only by the s prefix, but isCouponTip, isCODPay
        // and codDiscountAmount share their field names and so need this to reach the field.
        this.orderSN = sOrderSN;
        this.paySn = sPaySn;
        this.trackingNumberPrice = sTrackingNumberPrice;
        this.isPaySuccess = sIsPaySuccess;
        this.paymentName = sPaymentName;
        this.payment = sPayment;
        this.orderAmount = sOrderAmount;
        this.goodsAmount = sGoodsAmount;
        this.goodsSns =sGoodsSns;
        this.bankRrl = sBankRrl;
        // Stores the given reference, so later changes to that OrderCurrencyInfoModel also show
        // through this object.
        this.currencyInfo = sCurrencyInfo;
        this.fromPage = sFromPage;
        this.orderAmountInUSD = sOrderAmountInUSD;
        this.isCancelled = sIsCancelled;
        this.countryCode = sCountryCode;
        this.isCouponTip = isCouponTip;
        this.isPenddingOvertime = sIsPenddingOverTime;
        this.payChannelType = sPayChannelType;
        this.isCODPay = isCODPay;
        this.codDiscountAmount = codDiscountAmount ;
        this.offlinePayUrl = sOfflinePayUrl;
    }
}
