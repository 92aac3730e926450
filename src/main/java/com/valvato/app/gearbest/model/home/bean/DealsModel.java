/*
 * Public-field record for one deal item: identifiers, image, title, activity tag, string prices,
 * discount values, a GoodsFrom and an AppFlyerSendGoodsModel.
 */
package com.valvato.app.gearbest.model.home.bean;

import com.valvato.app.gearbest.support.sdks.bean.AppFlyerSendGoodsModel;

import java.io.Serializable;

public class DealsModel implements Serializable {

    public String categoryId;
    public String wareCode;
    public String goodsSn;
    public String goodsWebSku;
    public String goodsImage;
    public String goodsTitle;
    public ActivityTag activeTags;
    /**
     * Both prices start as "0.00" rather than null, so readers get a string even when no price was
     * assigned.
     */
    public String displayPrice = "0.00";
    public String shopPrice = "0.00";
    public int isDiscount;
    public String couponCode;
    public int priceType;
    public String discount;
    public GoodsFrom goodsFrom;
    public AppFlyerSendGoodsModel sendGoodsModel;

}
