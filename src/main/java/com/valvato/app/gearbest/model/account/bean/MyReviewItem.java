/*
 * Product from an order that can be reviewed, with public fields that are also reachable through
 * getters and setters. warehouseCode has neither and is set only through the field or the
 * seven-argument constructor.
 */
package com.valvato.app.gearbest.model.account.bean;

import com.valvato.app.gearbest.model.base.bean.BaseModel;

public class MyReviewItem extends BaseModel {

    public String goodsImage = null;

    public String goodsSn = null;

    public String goodsTitle = null;

    public String orderSn = null;

    /**
     * price defaults to "0.00", but a constructor given a null price stores null.
     */
    public String price = "0.00";

    public String webGoodSn;

    public String warehouseCode;


    public MyReviewItem() {
    }


    public String getGoodsImage() {
        return goodsImage;
    }

    public String getGoodsSn() {
        return goodsSn;
    }

    public String getGoodsTitle() {
        return goodsTitle;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public String getPrice() {
        return price;
    }

    public String getWebGoodSn() {
        return webGoodSn;
    }

    public void setGoodsImage(String goodsImage) {
        this.goodsImage = goodsImage;
    }

    public void setGoodsSn(String goodsSn) {this.goodsSn = goodsSn;}

    public void setGoodsTitle(String goodsTitle) {
        this.goodsTitle = goodsTitle;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setWebGoodSn(String webGoodSn) {
        this.webGoodSn = webGoodSn;
    }

    /**
     * All five arguments are Strings, and their order differs from the seven-argument constructor,
     * which starts with goodsImage, so a swapped argument compiles without error. webGoodSn and
     * warehouseCode stay null.
     */
    public MyReviewItem(String goodsSn, String orderSn, String price, String goodsTitle, String goodsImage) {
        this.goodsImage = goodsImage;
        this.goodsSn = goodsSn;
        this.orderSn = orderSn;
        this.price = price;
        this.goodsTitle = goodsTitle;
    }

    /**
     * Sets every field; unlike the five-argument form, goodsImage comes first here.
     */
    public MyReviewItem(String goodsImage, String goodsSn, String orderSn, String price, String goodsTitle, String webGoodSn, String warehouseCode) {
        this.goodsImage = goodsImage;
        this.goodsSn = goodsSn;
        this.orderSn = orderSn;
        this.price = price;
        this.goodsTitle = goodsTitle;
        this.webGoodSn = webGoodSn;
        this.warehouseCode = warehouseCode;
    }
}
