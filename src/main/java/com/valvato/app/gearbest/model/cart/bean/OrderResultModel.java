/*
 * Serializable result of placing an order: parent order number, payment channel code and name,
 * payment amount as a String, and a PaymentInfoExtraModel. It can be made directly or through the
 * nested Builder, which gathers values through chained calls and copies them into a new model in
 * build. Because the Builder constructor is private, code outside this class can only obtain one
 * through anOrderResultModel.
 */
package com.valvato.app.gearbest.model.cart.bean;

import java.io.Serializable;

public class OrderResultModel implements Serializable {

    private String parentOrderSn;
    private String payChannelCode;
    private String payChannelName;
    private String payCurrencyAmount;

    private PaymentInfoExtraModel paymentInfoExtraModel;

    public String getParentOrderSn() {
        return parentOrderSn;
    }

    public String getPayChannelCode() {
        return payChannelCode;
    }

    public String getPayChannelName() {
        return payChannelName;
    }

    public String getPayCurrencyAmount() {
        return payCurrencyAmount;
    }

    public PaymentInfoExtraModel getPaymentInfoExtraModel() {
        return paymentInfoExtraModel;
    }

    public void setParentOrderSn(String parentOrderSn) {
        this.parentOrderSn = parentOrderSn;
    }

    public void setPayChannelCode(String payChannelCode) {
        this.payChannelCode = payChannelCode;
    }

    public void setPayChannelName(String payChannelName) {
        this.payChannelName = payChannelName;
    }

    public void setPayCurrencyAmount(String payCurrencyAmount) {
        this.payCurrencyAmount = payCurrencyAmount;
    }

    public void setPaymentInfoExtraModel(PaymentInfoExtraModel paymentInfoExtraModel) {
        this.paymentInfoExtraModel = paymentInfoExtraModel;
    }

    /**
     * Keeps its own copy of each field and checks nothing, so any value left unset reaches the
     * built model as null.
     */
    public static final class Builder {
        private String parentOrderSn;
        private String payChannelCode;
        private String payChannelName;
        private String payCurrencyAmount;

        private PaymentInfoExtraModel paymentInfoExtraModel;

        private Builder() {
        }

        public static Builder anOrderResultModel() {
            return new Builder();
        }

        /**
         * Each call makes a fresh model from the Builder's current values, so one Builder can
         * yield several models. Reassigning a Builder value later leaves models already built
         * unchanged, though they share the same PaymentInfoExtraModel reference.
         */
        public OrderResultModel build() {
            OrderResultModel orderResultModel = new OrderResultModel();
            orderResultModel.setPayChannelName(payChannelName);
            orderResultModel.setPayChannelCode(payChannelCode);
            orderResultModel.setPayCurrencyAmount(payCurrencyAmount);
            orderResultModel.setParentOrderSn(parentOrderSn);
            orderResultModel.setPaymentInfoExtraModel(paymentInfoExtraModel);
            return orderResultModel;
        }

        /**
         * Each setter stores its value and returns this Builder so calls can chain, as in
         * anOrderResultModel().parentOrderSn(sn).payChannelCode(code).build(). A repeated call
         * keeps only the last value.
         */
        public Builder parentOrderSn(String parentOrderSn) {
            this.parentOrderSn = parentOrderSn;
            return this;
        }

        public Builder payChannelCode(String payChannelCode) {
            this.payChannelCode = payChannelCode;
            return this;
        }

        public Builder payChannelName(String payChannelName) {
            this.payChannelName = payChannelName;
            return this;
        }

        public Builder payCurrencyAmount(String payCurrencyAmount) {
            this.payCurrencyAmount = payCurrencyAmount;
            return this;
        }
        public  Builder paymentInfoExtraModel(PaymentInfoExtraModel paymentInfoExtraModel) {
            this.paymentInfoExtraModel = paymentInfoExtraModel;
            return this;
        }
    }
}
