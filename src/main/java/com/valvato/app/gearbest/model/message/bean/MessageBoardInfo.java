/*
 * Describes the product or order that the conversation is currently about.
 */
package com.valvato.app.gearbest.model.message.bean;

import java.io.Serializable;

public class MessageBoardInfo implements Serializable {

    public int sourceType;
    /**
     * Set to the product spu when sourceType is 1 and to the order id when it is 2 by the
     * adapter's chat taps.
     */
    public String sourceTypeValue;

    // 商品相关
    public String goodsTitle;
    public String goodsSku;
    public String goodsSpu;
    public String goodsWebSku;
    public String goodsUrl;
    public String goodsImg;
    public  String wid;

    // 订单
    public String orderId;
}
