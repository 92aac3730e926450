/*
 * Serializable bean whose private fields, a list of BuyTogetherGift items and a maximum gift
 * count, are reached through plain getters and setters.
 */
package com.valvato.app.gearbest.model.cart.bean;

import java.io.Serializable;
import java.util.List;

public class GiftInfoBean implements Serializable {
    /**
     * goodsList has no initializer, so getGoodsList returns null until setGoodsList is called.
     */
    private List<BuyTogetherGift> goodsList;
    private int maxGiftCount;

    public List<BuyTogetherGift> getGoodsList() {
        return goodsList;
    }

    public int getMaxGiftCount() {
        return maxGiftCount;
    }

    public void setGoodsList(List<BuyTogetherGift> goodsList) {
        this.goodsList = goodsList;
    }

    public void setMaxGiftCount(int maxGiftCount) {
        this.maxGiftCount = maxGiftCount;
    }
}
