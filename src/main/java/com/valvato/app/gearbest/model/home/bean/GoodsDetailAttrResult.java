/*
 * Carries the result data for one goods item: identifiers, title, image, price and stock text, an
 * int prime and a buy flag. Each private field has a matching getter and setter that store and
 * return values as given, with no validation or conversion.
 */
package com.valvato.app.gearbest.model.home.bean;

import java.io.Serializable;

public class GoodsDetailAttrResult implements Serializable {
    public String getGoodSn() {
        return goodSn;
    }

    public String getGoodsImg() {
        return goodsImg;
    }

    public String getGoodsTitle() {
        return goodsTitle;
    }

    public String getPrice() {
        return price;
    }

    public int getPrime() {
        return prime;
    }

    public String getStockNum() {
        return stockNum;
    }

    public String getWebGoodSn() {
        return webGoodSn;
    }

    public String getWid() {
        return wid;
    }

    public boolean isCanBuy() {
        return canBuy;
    }

    public void setCanBuy(boolean canBuy) {
        this.canBuy = canBuy;
    }

    public void setGoodSn(String goodSn) {
        this.goodSn = goodSn;
    }

    public void setGoodsImg(String goodsImg) {
        this.goodsImg = goodsImg;
    }

    public void setGoodsTitle(String goodsTitle) {
        this.goodsTitle = goodsTitle;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPrime(int prime) {
        this.prime = prime;
    }

    public void setStockNum(String stockNum) {
        this.stockNum = stockNum;
    }

    public void setWebGoodSn(String webGoodSn) {
        this.webGoodSn = webGoodSn;
    }

    public void setWid(String wid) {
        this.wid = wid;
    }

    /**
     * False until setCanBuy(true) is called, so a freshly built instance reads as not buyable.
     */
    private boolean canBuy;
    private String goodSn;
    private String goodsImg;
    private String goodsTitle;
    /**
     * price and stockNum are strings, so any numeric use needs parsing by the caller, and a null
     * value stays null.
     */
    private String price;
    private int prime;
    private String stockNum;
    private String webGoodSn;
    private String wid;
}
