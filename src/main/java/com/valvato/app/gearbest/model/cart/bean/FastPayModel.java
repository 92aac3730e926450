/*
 * Response envelope with a status, a message and a nested DataBean that describes a payment, with
 * its channel, amounts, currency display settings, order and payment serial numbers, error fields
 * and status codes.
 */
package com.valvato.app.gearbest.model.cart.bean;

import java.io.Serializable;

public class FastPayModel implements Serializable {

    public int status;
    public DataBean data;
    public String msg;

    public static class DataBean {

        public String payChannelCode;
        public String payChannelName;
        public int payChannelType;
        public String currencySign;
        public int currencyPosition;
        public double payAmount;
        public double payCurrencyAmount;
        /**
         * currencyRate sits beside payAmount and payCurrencyAmount, but nothing in this class
         * keeps the three values consistent with each other.
         */
        public double currencyRate;
        public String currencyCode;
        public int completedTime;
        public int isCouponTip;
        public String redirectUrl;
        public String parentOrderSn;
        public String paySn;
        public int exponent;
        public String tradeSn;
        public String errorCode;
        public String errorMsg;
        public int payStatus;
        public int payDeductAmount;
    }
}
