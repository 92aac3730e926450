/*
 * Serializable goods summary with title, image, two double prices, serial numbers, a warehouse
 * code, price type, discount and an ActivityTag.
 */
package com.valvato.app.gearbest.model.cart.bean;

import com.valvato.app.gearbest.model.home.bean.ActivityTag;

import java.io.Serializable;

public class GoodsModel implements Serializable {

    public String goodsTitle;
    public String goodsImage;
    public double displayPrice;
    public double shopPrice;
    public String webGoodSn;
    public String goodsSn;
    public String wareCode;
    public int priceType;

    public int discount;

    public ActivityTag activityTag;
}
