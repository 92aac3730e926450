/*
 * Holds a payment channel's description, channel code and icon in private fields, which plain
 * getters and setters read and write with no checks or conversion.
 */
package com.valvato.app.gearbest.model.cart.bean;

import java.io.Serializable;

/**
 * 支付方式实体
 */

public class PayChannelBean implements Serializable {
    /**
     * Null until setDescribe is called; getDescribe returns whatever was last stored.
     */
    private String describe;
    private String payChannel;
    private String payIcon;

    public String getDescribe() {
        return describe;
    }

    public String getPayChannel() {
        return payChannel;
    }

    public String getPayIcon() {
        return payIcon;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }

    public void setPayIcon(String payIcon) {
        this.payIcon = payIcon;
    }
}
