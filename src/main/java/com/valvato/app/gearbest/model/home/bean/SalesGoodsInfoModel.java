/*
 * Carries one sale item's goods serial, image, shop and limit prices, remaining limit count and
 * warehouse code, all kept as strings exactly as given, each with a getter and a setter.
 */
package com.valvato.app.gearbest.model.home.bean;

import java.io.Serializable;

public class SalesGoodsInfoModel implements Serializable {

    private String webGoodsSn;
    private String goodsImg;
    /**
     * Prices are held as text, so any arithmetic or comparison on them needs parsing by the
     * caller.
     */
    private String shopPrice;
    private String limitPrice;
    private String limitLeftNumber;
    private String warehouseCode;

    public String getGoodsImg() {
        return goodsImg;
    }

    public String getLimitLeftNumber() {
        return limitLeftNumber;
    }

    public String getLimitPrice() {
        return limitPrice;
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

    public void setGoodsImg(String goodsImg) {
        this.goodsImg = goodsImg;
    }

    public void setLimitLeftNumber(String limitLeftNumber) {
        this.limitLeftNumber = limitLeftNumber;
    }

    /**
     * Writes limitLeftNumber, the same field setLimitLeftNumber writes, so a value set under
     * either name is read back through getLimitLeftNumber.
     */
    public void setLimitNumber(String limitLeftNumber) {
        this.limitLeftNumber = limitLeftNumber;
    }

    public void setLimitPrice(String limitPrice) {
        this.limitPrice = limitPrice;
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
