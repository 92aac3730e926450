/*
 * Identifies one goods entry in a cart activity group by item id, activity id, goods type and SKU,
 * read and written through plain accessors.
 */
package com.valvato.app.gearbest.model.cart.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class CartInfoGoods  implements Serializable{

    private String itemId;
    private String activityId;
    /**
     * As in CartGoodsBean, fastjson maps this to the JSON key goodType, and goodsSn below to
     * goodSn, so both beans read the same keys.
     */
    @JSONField(name = "goodType")
    private int goodsType;
    @JSONField(name = "goodSn")
    private String goodsSn;
    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public int getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(int goodsType) {
        this.goodsType = goodsType;
    }

    public String getGoodsSn() {
        return goodsSn;
    }

    public void setGoodsSn(String goodsSn) {
        this.goodsSn = goodsSn;
    }
}
