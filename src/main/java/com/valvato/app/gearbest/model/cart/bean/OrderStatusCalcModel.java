/*
 * Serializable set of order status inputs: shop type, payment channel and name, int status codes,
 * and boolean flags for deposit pay, list origin, union order and offline pay, plus flags for
 * hiding the review, dispatch and refund buttons.
 */
package com.valvato.app.gearbest.model.cart.bean;

import java.io.Serializable;

public class OrderStatusCalcModel implements Serializable {
        public String shopType;
        public String payChannel;
        public String payChannelName;
        public int  orderStatus;
        public int  isShowShop;
        public int  billingMode;
        public int  expediteStatus;
        public int  cooperationType;
        public boolean isDepositPay;
        public boolean isFromOrderList;
        public boolean isUnionOrder;
        public boolean isOfflinePay;
        public boolean noShowReviewBtn;
        public boolean noShowDispatchBtn;
        public boolean noShowRefundBtn;
}
