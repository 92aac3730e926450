/*
 * Holds one product listed on a buy-together page, bound from JSON with every price and discount
 * kept as a string for display; two fields are renamed so that goodSn and webGoodSn in the
 * response fill goodsSn and webGoodsSn.
 */
package com.valvato.app.gearbest.model.cart.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class BuyTogetherGoods implements Serializable{

    private String discountPercent;
    private String displayPrice;
    private String goodsImage;
    /**
     * Without this name, the response's goodSn key would not match the goodsSn property.
     */
    @JSONField(name = "goodSn")
    private String goodsSn;
    private String goodsTitle;
    /**
     * shopPrice and displayPrice are strings, so comparing or summing them requires parsing first.
     */
    private String shopPrice;
    private String warehouseCode;
    /**
     * Maps webGoodSn to webGoodsSn, which differs by one letter.
     */
    @JSONField(name = "webGoodSn")
    private String webGoodsSn;

    public String getDiscountPercent() {
        return discountPercent;
    }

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

    public String getShopPrice() {
        return shopPrice;
    }

    public String getWarehouseCode() {
        return warehouseCode;
    }

    public String getWebGoodsSn() {
        return webGoodsSn;
    }

    public void setDiscountPercent(String discountPercent) {
        this.discountPercent = discountPercent;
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

    public void setShopPrice(String shopPrice) {
        this.shopPrice = shopPrice;
    }

    public void setWarehouseCode(String warehouseCode) {
        this.warehouseCode = warehouseCode;
    }

    public void setWebGoodsSn(String webGoodsSn) {
        this.webGoodsSn = webGoodsSn;
    }
}
