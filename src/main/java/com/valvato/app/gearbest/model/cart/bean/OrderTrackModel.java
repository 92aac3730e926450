/*
 * Groups one package's tracking data: the waybill number, a list of OrderTrackItemModel entries,
 * the goods list, and carrier, warehouse, status, image and tip fields, mostly as public strings.
 */
package com.valvato.app.gearbest.model.cart.bean;

import com.valvato.app.gearbest.model.home.bean.ShipGoodModel;

import java.io.Serializable;
import java.util.List;

public class OrderTrackModel implements Serializable {
    //运单号
    public String packageSn;
    //物流信息
    public List<OrderTrackItemModel> logisticsInfo;
    public List<ShipGoodModel> goodsList;
    public String logisticsSn;
    public String logisticsName;
    public String deliveryTime;
    public String logisticsCode;
    public String deliveryWarehouseCode;
    public String logisticsLevel;
    public String logisticsStatus;
    public String imgUrl;
    public String tips;
    public String transferNumber;
    /**
     * Stored as a String rather than a boolean.
     */
    public String hasImg;
}
