/*
 * Each accessor only stores or returns its field, so the bean carries exactly what the parser set:
 * image, title, two prices, a discount, an activity tag, SKU codes and a warehouse code.
 */
package com.valvato.app.gearbest.model.cart.bean;

import com.valvato.app.gearbest.model.home.bean.ActivityTag;

import java.io.Serializable;

/**
 * 推荐商品
 */
public class CartRecommendBean implements Serializable {

    private ActivityTag activityTag;
    /**
     * Held as an int, unlike the double price fields beside it.
     */
    private int discount;
    private double displayPrice;
    private String goodsImage;
    private String goodsSn;
    private String goodsTitle;
    /**
     * An int here, while CartGoodsBean and CheckOutGoodsListModel keep priceType as a String.
     */
    private int priceType;
    private double shopPrice;
    private String webGoodSn;
    /**
     * Named wareCode, unlike warehouseCode in CartGoodsBean, so the two beans read different JSON
     * keys for it.
     */
    private String wareCode;

    public ActivityTag getActivityTag() {
        return activityTag;
    }

    public void setActivityTag(ActivityTag activityTag) {
        this.activityTag = activityTag;
    }

    public int getDiscount() {
        return discount;
    }

    public void setDiscount(int discount) {
        this.discount = discount;
    }

    public double getDisplayPrice() {
        return displayPrice;
    }

    public void setDisplayPrice(double displayPrice) {
        this.displayPrice = displayPrice;
    }

    public String getGoodsImage() {
        return goodsImage;
    }

    public void setGoodsImage(String goodsImage) {
        this.goodsImage = goodsImage;
    }

    public String getGoodsSn() {
        return goodsSn;
    }

    public void setGoodsSn(String goodsSn) {
        this.goodsSn = goodsSn;
    }

    public String getGoodsTitle() {
        return goodsTitle;
    }

    public void setGoodsTitle(String goodsTitle) {
        this.goodsTitle = goodsTitle;
    }

    public int getPriceType() {
        return priceType;
    }

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }

    public double getShopPrice() {
        return shopPrice;
    }

    public void setShopPrice(double shopPrice) {
        this.shopPrice = shopPrice;
    }

    public String getWebGoodSn() {
        return webGoodSn;
    }

    public void setWebGoodSn(String webGoodSn) {
        this.webGoodSn = webGoodSn;
    }

    public String getWareCode() {
        return wareCode;
    }

    public void setWareCode(String wareCode) {
        this.wareCode = wareCode;
    }
}
