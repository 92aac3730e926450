/*
 * Describes one shipped goods line: its warehouse, title, quantity, price, deduction amounts and
 * attributes, all in public fields.
 */
package com.valvato.app.gearbest.model.home.bean;

import com.valvato.app.gearbest.model.base.bean.GoodsAttrBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShipGoodModel implements Serializable {

    public String warehouseEnName;
    public String goodsTitle;
    public String giveIntegral;
    public String activityDeductAmount;
    public String warehouseCode;
    public String qty;
    public String price;
    public String priceId;
    public String payDeductAmount;
    public String couponDeductAmount;
    public String webGoodSn;
    public String integralDeductAmount;
    public String goodsSn;
    public String goodsStatus;
    /**
     * Defaults to "0.00", so the market price reads as zero rather than null when no value is set.
     */
    public String marketPrice = "0.00";

    public String goodsLabelId;
    public String goodsType;
    public String goodsImg;
    /**
     * Starts as an empty list, so iterating works without a null check unless a caller assigns
     * null.
     */
    public List<GoodsAttrBean> goodsAttr = new ArrayList<>();
}
