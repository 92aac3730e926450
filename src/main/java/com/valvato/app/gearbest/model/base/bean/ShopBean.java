/*
 * Holds one shop's cart summary: its identity, money totals, selection and display flags, and the
 * shop's coupons. Every amount is kept as a String exactly as set, with no parsing or arithmetic,
 * and the flags are ints rather than booleans. toString prints the identity, amounts and
 * isSelected, but not isShow or couponList.
 */
package com.valvato.app.gearbest.model.base.bean;

import com.valvato.app.gearbest.model.home.bean.Coupon;

import java.io.Serializable;
import java.util.List;

public class ShopBean implements Serializable {
    private String shopCode;//仓库ID
    private String shopName;//仓库名称
    private String shopUrl;//仓库url

    /**
     * The four amount fields are independent strings. Nothing here recomputes shopSelectedAmount
     * or shopSelectedSave when isSelected changes, so callers must set related totals together.
     */
    private String shopAmount;//仓库商品金额总计
    private String shopSave;//仓库优惠总额
    private String shopSelectedAmount;//仓库选中商品总额
    private String shopSelectedSave;//仓库选中明细优惠的总优惠额

    private int isSelected;//该仓库是否勾选
    /**
     * Int flag with default 0, set and read only through its accessors here and not included in
     * toString.
     */
    private int isShow;
    /**
     * The list is stored and returned as the same object, so changes made through getCouponList
     * show up in this bean.
     */
    private List<Coupon> couponList;

    public List<Coupon> getCouponList() {
        return couponList;
    }

    public int getIsSelected() {
        return isSelected;
    }

    public int getIsShow() {
        return isShow;
    }

    public String getShopAmount() {
        return shopAmount;
    }

    public String getShopCode() {
        return shopCode;
    }

    public String getShopName() {
        return shopName;
    }

    public String getShopSave() {
        return shopSave;
    }

    public String getShopSelectedAmount() {
        return shopSelectedAmount;
    }

    public String getShopSelectedSave() {
        return shopSelectedSave;
    }

    public String getShopUrl() {
        return shopUrl;
    }

    public void setCouponList(List<Coupon> couponList) {
        this.couponList = couponList;
    }

    public void setIsSelected(int isSelected) {
        this.isSelected = isSelected;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public void setShopAmount(String shopAmount) {
        this.shopAmount = shopAmount;
    }

    public void setShopCode(String shopCode) {
        this.shopCode = shopCode;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setShopSave(String shopSave) {
        this.shopSave = shopSave;
    }

    public void setShopSelectedAmount(String shopSelectedAmount) {
        this.shopSelectedAmount = shopSelectedAmount;
    }

    public void setShopSelectedSave(String shopSelectedSave) {
        this.shopSelectedSave = shopSelectedSave;
    }

    public void setShopUrl(String shopUrl) {
        this.shopUrl = shopUrl;
    }

    @Override
    public String toString() {
        return "WarehouseBean{" +
                "shopCode='" + shopCode + '\'' +
                ", shopName='" + shopName + '\'' +
                ", shopUrl='" + shopUrl + '\'' +
                ", shopAmount='" + shopAmount + '\'' +
                ", shopSave='" + shopSave + '\'' +
                ", shopSelectedAmount='" + shopSelectedAmount + '\'' +
                ", shopSelectedSave='" + shopSelectedSave + '\'' +
                ", isSelected=" + isSelected +
                '}';
    }
}
