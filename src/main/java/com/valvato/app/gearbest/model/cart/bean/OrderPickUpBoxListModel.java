/*
 * Extends BaseModel with two fields that fastjson maps from the JSON keys orderSn and cabinetInfo,
 * not from the Java field names.
 */
package com.valvato.app.gearbest.model.cart.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.valvato.app.gearbest.model.base.bean.BaseModel;

public class OrderPickUpBoxListModel extends BaseModel {
    @JSONField(name = "orderSn")
    public String orderNum;
    @JSONField(name = "cabinetInfo")
    public String pickUpBox;
}
