/*
 * Holds a store's name, code, rating and an int display flag as a Serializable bean, reached from
 * GoodsDeatailData through getStore and setStore. The rating is kept twice, as the float star and
 * as the String starStr, and nothing here keeps the two in step. isShow is a plain int with no
 * range check.
 */
package com.valvato.app.gearbest.model.home.bean;

import java.io.Serializable;

public class GoodsDeatailDataStore implements Serializable {
    private String shopName;
    private String shopCode;
    private float star;
    private String starStr;
    private int isShow;

    public String getShopName() {
        return shopName;
    }

    public String getShopCode() {
        return shopCode;
    }

    public float getStar() {
        return star;
    }

    public int getIsShow() {
        return isShow;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setShopCode(String shopCode) {
        this.shopCode = shopCode;
    }

    public void setStar(float star) {
        this.star = star;
    }

    public String getStarStr() {
        return starStr;
    }

    public void setStarStr(String starStr) {
        this.starStr = starStr;
    }


}
