/*
 * Describes one logistics mode with its fees, delivery time and COD details; the three booleans
 * start false until set.
 */
package com.valvato.app.gearbest.model.cart.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class CheckOutLogisticsModeListModel implements Serializable {
    public String deliveryTime;
    /**
     * The annotation name equals the field name, so it leaves the JSON key unchanged.
     */
    @JSONField(name ="tips")
    public String tips;
    public String logisticsName;
    public int checkType;
    public double logisticsFee;
    public int isDefault;
    public String logisticsCode;
    public double feeShippingDiff;
    public int shippingFeeType;
    /**
     * A float while the other fees are doubles; in mixed arithmetic it is promoted to double.
     */
    public float remoteFee;
    public double codFee;
    public int codType;
    public boolean isChecked = false;
    public boolean isShow = false;
    public boolean hasCabinets = false;
}
