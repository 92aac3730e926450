/*
 * Models the response to a payment status query: a status code and message around an
 * OrderStatusModel that carries amounts, currency settings, channel data, error details,
 * cash-on-delivery fees, extra payment details and per-order alliance data. The nested types are
 * static and Serializable, so each can be built and serialized on its own, and toString on the
 * outer object reaches the nested ones through string concatenation.
 */
package com.valvato.app.gearbest.model.cart.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 查询支付状态实体
 */

public class PayStatusModel implements Serializable {
    public OrderStatusModel data;
    public String msg;
    public int status;

    /**
     * Concatenation calls data.toString() when data is set and prints null otherwise; for status
     * 1, msg "ok" and no data the result is PayStatusModel{status=1, msg='ok', data=null}.
     */
    @Override
    public String toString() {
        return "PayStatusModel{" +
                "status=" + status +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * Holds the payment outcome; some amounts are doubles while walletAmount and
     * walletCurrencyAmount are strings, so the wallet figures need parsing before any arithmetic.
     */
    public static class OrderStatusModel implements Serializable{

        public int checkoutType;
        public double payCurrencyAmount;
        public String ebanxUrl;
        public String currencySign;
        public String payChannelName;
        /**
         * An int holds values only up to 2147483647, which fits a count of seconds since the epoch
         * but not of milliseconds.
         */
        public int completedTime;
        public String errorCode;
        public int currencyPosition;
        public String errorMsg;
        public String walletAmount;
        public int payChannelType;
        public double payAmount;
        public double goodsAmount;
        public String payChannelCode;
        public String parentOrderSn;
        public int hasWallet;
        public String paySn;
        public double currencyRate;
        public String walletCurrencyAmount;
        public String currencyCode;
        public int payStatus;
        /**
         * Unlike payAmount and goodsAmount this is an int, so no fractional part can be
         * represented.
         */
        public int payDeductAmount;
        public String tradeSn;
        public String webGoodsSnStr;
        public String goodsSnStr;
        public int exponent;
        public String isCancelled;
        public String isCouponTip;
        //Pendding超时暂无交易
        public String isPenddingOvertime;

        //线下支付
        public String offlinePayUrl;
        /**
         * Has no default value, so it stays null until set; toString prints it through
         * CODPayInfoMode.toString.
         */
        public CODPayInfoMode codInfo;

        /**
         * Not part of this class's toString output, unlike codInfo and alianceData.
         */
        public PaymentInfoExtraModel paymentInfoExtra;
        public List<AlianceDataMode> alianceData;

        /**
         * Quotes string fields in single quotes and prints numbers bare, so a null string appears
         * as 'null'; offlinePayUrl and paymentInfoExtra are the only fields left out.
         */
        @Override
        public String toString() {
            return "OrderStatusModel{" +
                    "checkoutType=" + checkoutType +
                    ", payCurrencyAmount=" + payCurrencyAmount +
                    ", ebanxUrl='" + ebanxUrl + '\'' +
                    ", currencySign='" + currencySign + '\'' +
                    ", payChannelName='" + payChannelName + '\'' +
                    ", completedTime=" + completedTime +
                    ", errorCode='" + errorCode + '\'' +
                    ", currencyPosition=" + currencyPosition +
                    ", errorMsg='" + errorMsg + '\'' +
                    ", walletAmount='" + walletAmount + '\'' +
                    ", payChannelType=" + payChannelType +
                    ", payAmount=" + payAmount +
                    ", goodsAmount=" + goodsAmount +
                    ", payChannelCode='" + payChannelCode + '\'' +
                    ", parentOrderSn='" + parentOrderSn + '\'' +
                    ", hasWallet=" + hasWallet +
                    ", paySn='" + paySn + '\'' +
                    ", currencyRate=" + currencyRate +
                    ", walletCurrencyAmount='" + walletCurrencyAmount + '\'' +
                    ", currencyCode='" + currencyCode + '\'' +
                    ", payStatus=" + payStatus +
                    ", payDeductAmount=" + payDeductAmount +
                    ", tradeSn='" + tradeSn + '\'' +
                    ", webGoodsSnStr='" + webGoodsSnStr + '\'' +
                    ", goodsSnStr='" + goodsSnStr + '\'' +
                    ", exponent=" + exponent +
                    ", isCancelled='" + isCancelled + '\'' +
                    ", isCouponTip='" + isCouponTip + '\'' +
                    ", isPenddingOvertime='" + isPenddingOvertime + '\'' +
                    ", alianceData=" + alianceData +
                    ", codInfo=" + codInfo +
                    '}';
        }

        //cod费用信息实体
        public static class CODPayInfoMode implements Serializable{
            /**
             * An int code with no range checked here; OrderUnionModel carries a field of the same
             * name.
             */
            public int billingMode;
            public double codDiscountAmount;

            /**
             * For billingMode 2 and codDiscountAmount 1.5 returns CODPayInfoMode{billingMode=2,
             * codDiscountAmount=1.5}.
             */
            @Override
            public String toString() {
                return "CODPayInfoMode{" +
                        "billingMode=" + billingMode +
                        ", codDiscountAmount=" + codDiscountAmount +
                        '}';
            }
        }

        /**
         * Holds one order's figures as strings; list-named fields such as skulist are single
         * String values, not Java lists.
         */
        public static class AlianceDataMode implements Serializable{

            public String newcustomer;

            public String skulist;

            public String pricelist;

            public String quantitylist;

            public String couponcode;

            public String orderSn;

            public String orderAmount;

            public String orderAllAmount;

            public String orderAllDiscount;

            /**
             * Prints all nine fields quoted, so an absent value shows as 'null' rather than being
             * skipped.
             */
            @Override
            public String toString() {
                return "AlianceDataMode{" +
                        "newcustomer='" + newcustomer + '\'' +
                        ", skulist='" + skulist + '\'' +
                        ", pricelist='" + pricelist + '\'' +
                        ", quantitylist='" + quantitylist + '\'' +
                        ", couponcode='" + couponcode + '\'' +
                        ", orderSn='" + orderSn + '\'' +
                        ", orderAmount='" + orderAmount + '\'' +
                        ", orderAllAmount='" + orderAllAmount + '\'' +
                        ", orderAllDiscount='" + orderAllDiscount + '\'' +
                        '}';
            }
        }
    }
}
