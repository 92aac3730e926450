/*
 * Serializable child order: serial number, logistics name, level and day range, invoice link and
 * status, amounts, status codes, shop info and its goods lines.
 */
package com.valvato.app.gearbest.model.cart.bean;

import java.io.Serializable;
import java.util.List;

public class OrderItemModel implements Serializable {
    public String orderSn;
    public String logisticsName;
    public String logisticsLevel;
    public String invoiceUrl;
    public int logisticsMinDay;
    public double shippingAmount;
    public double orderAmount;
    public int logisticsMaxDay;
    public int cooperationType;
    public int orderStatus;
    public int expediteStatus;
    public int invoiceStatus;
    /**
     * totalCount is a String, unlike the int status fields around it, so readers must parse it
     * before using it as a number.
     */
    public String totalCount;
    public int chargeAttribute;
    public double advanceAmount;
    public double insuranceAmount;
    public ShopInfoModel shopInfo;
    public List<OrderGoodsListModel> goodsList;
}
