/*
 * Describes one goods item in HomeFlashSale's list: identifiers, title, image, ware code and two
 * price strings. Each private field has a plain getter and setter with no checks or conversion.
 */
package com.valvato.app.gearbest.model.home.bean;

import java.io.Serializable;

public class HomeFlashGoods implements Serializable {
    /**
     * Declared apart from the other fields but treated like them; all seven fields are null until
     * set.
     */
    private String displayPrice;

    public String getDisplayPrice() {
        return displayPrice;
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

    public String getGoodsWebSku() {
        return goodsWebSku;
    }

    public String getShopPrice() {
        return shopPrice;
    }

    public String getWareCode() {
        return wareCode;
    }

    public void setDisplayPrice(String displayPrice) {
        this.displayPrice = displayPrice;
    }

    public void setGoodsImage(String goodsImage) {
        this.goodsImage = goodsImage;
    }

    public void setGoodsSn(String goodsSn) {
        this.goodsSn = goodsSn;
    }

    public void setGoodsTitle(String goodsTitle) {
        this.goodsTitle = goodsTitle;
    }

    public void setGoodsWebSku(String goodsWebSku) {
        this.goodsWebSku = goodsWebSku;
    }

    public void setShopPrice(String shopPrice) {
        this.shopPrice = shopPrice;
    }

    public void setWareCode(String wareCode) {
        this.wareCode = wareCode;
    }

    private String goodsImage;
    private String goodsSn;
    private String goodsTitle;
    /**
     * goodsSn and goodsWebSku are separate strings, so setting one leaves the other unchanged.
     */
    private String goodsWebSku;
    private String shopPrice;
    private String wareCode;
}
