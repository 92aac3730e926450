/*
 * Serializable parent order, the type that OrderDetailModel carries. It holds a serial number,
 * status codes, times, an amount breakdown of goods, shipping, deductions, taxes and final totals,
 * and payment channel data. It also holds currency and address info, plus lists of child orders,
 * pickup box entries and presale records.
 */
package com.valvato.app.gearbest.model.cart.bean;

import java.io.Serializable;
import java.util.List;

public class OrderModel implements Serializable {

        public String parentOrderSn;
        public int orderStatus;
        public int   cancelStatus;
        /**
         * expireTime and orderTime are plain ints, and the class gives no unit for them.
         */
        public int   expireTime;
        public double goodsAmount;
        public double shippingAmount;
        public double activityDeductAmount;
        public double integralDeductAmount;
        public double couponDeductAmount;
        public double payDeductAmount;
        public double taxesAmount;
        public double goodsFinalAmount;
        public double finalAmount;
        /**
         * isPenddingOvertime is a String flag, unlike the int flags beside it, so callers compare
         * it as text.
         */
        public String isPenddingOvertime;
        public int    orderTime;
        public String payChannel;
        public String payChannelName;
        public int  isOfflinePay;
        public String offlinePayUrl;
        public String ticketLink;
        public int  hasFlashSale;
        public int  allowedToCancel;
        public int  isQuickPayment;
        public OrderCurrencyInfoModel currencyInfo;
        public AddressInfoModel addressInfo;


        public int  isCouponTip;
        public int  billingMode;//用于区分海外发货是否拆单

        public double totalSwellDiscount;//中国仓满赠金额
        public double insuranceAmount;//(保险金额)
        public double orderAmount;//(订单总价)
        /**
         * childOrderList, expressBoxInfoList and orderPresaleRespList have no initializer and stay
         * null until assigned.
         */
        public List<OrderItemModel> childOrderList;
        public List<OrderPickUpBoxListModel> expressBoxInfoList;

        public double advanceAmount;
        public double codHandlingFee;

        public double codDeductCurrencyAmount;
        public List<OrderPresaleRespListModel> orderPresaleRespList;

}
