/*
 * Serializable goods line within an order: image, serial numbers, title, price, warehouse code and
 * name, quantity, goods type and a GoodsAttrBean list.
 */
package com.valvato.app.gearbest.model.cart.bean;

import com.valvato.app.gearbest.model.base.bean.GoodsAttrBean;

import java.io.Serializable;
import java.util.List;

public class OrderGoodsListModel implements Serializable {
    public String goodsImg;
    public String webGoodSn;
    public String goodsSn;
    public String goodsTitle;
    public double price;
    public String warehouseCode;
    public String warehouseEnName;
    public int qty;
    public int goodsType;
    public List<GoodsAttrBean> goodsAttr;
}
