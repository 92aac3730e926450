/*
 * Holds one pre-sale item as public fields that callers read and write directly.
 */
package com.valvato.app.gearbest.model.home.bean;

import java.io.Serializable;

public class PresaleItemModel implements Serializable{
    public String goods_title;
    public String goods_img;
    public String left_days;
    public String cat_id;
    public GoodsFrom goodsFrom;
    /**
     * Starts as the string 0.00, so an item whose price is never set reads as that text instead of
     * null.
     */
    public String pre_price = "0.00";
    public String order_number;
    public String warehouseCode;
    public String goodsSn;
    public String webGoodsSn;
}
