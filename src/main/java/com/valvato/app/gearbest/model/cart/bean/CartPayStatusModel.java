/*
 * Carries discount text lines and payment channel entries for the cart, through public fields that
 * also have accessors.
 */
package com.valvato.app.gearbest.model.cart.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CartPayStatusModel implements Serializable {
    public String[] discountInfo;
    /**
     * Starts as an empty list, while discountInfo starts null; setExpressChannels(null) still
     * stores null.
     */
    public List<PayChannelBean> expressChannels = new ArrayList<>();

    public String[] getDiscountInfo() {
        return discountInfo;
    }

    public void setDiscountInfo(String[] discountInfo) {
        this.discountInfo = discountInfo;
    }

    public List<PayChannelBean> getExpressChannels() {
        return expressChannels;
    }

    public void setExpressChannels(List<PayChannelBean> expressChannels) {
        this.expressChannels = expressChannels;
    }
}
