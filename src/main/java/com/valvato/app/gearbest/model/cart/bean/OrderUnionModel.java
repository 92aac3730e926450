/*
 * Collects the payment and status data of a parent order with its child orders, mixing numeric
 * amounts (finalAmount, advanceAmount) with string ones (orderAmount).
 */
package com.valvato.app.gearbest.model.cart.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderUnionModel implements Serializable {
    public String isPenddingOvertime;
    public int billingMode;
    public double finalAmount;
    public String orderAmount;
    public long orderTime;
    public double advanceAmount;
    public String parentOrderSn;
    public String payChannelName;
    public int orderStatus;
    public String offlinePayUrl;
    public String countryCode;
    public String isOfflinePay;
    public String payChannel;
    public OrderCurrencyInfoModel currencyInfo;
    public boolean allowedToCancel;
    public List<OrderPresaleRespListModel> orderPresaleRespList;

    public long expireTime;
    public MoneyBagInfo moneyBagInfo;

    public boolean isUnionOrder;
    /**
     * Starts as an empty ArrayList, so a newly built instance can be iterated without a null
     * check.
     */
    public List<OrderItemModel> childOrderList = new ArrayList<>();
}
