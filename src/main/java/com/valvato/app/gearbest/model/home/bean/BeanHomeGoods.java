/*
 * Serializable record for one goods item on the home page: codes and SKUs, title, two image
 * strings, price fields, discount and status, service tags, an activity tag and several flags.
 * Every field is private with a plain getter and setter, and none of them computes or validates
 * anything.
 */
package com.valvato.app.gearbest.model.home.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class BeanHomeGoods  implements Serializable {

    /**
     * wareCode, goodsSku and goodsWebSku are three separate identifiers; no code here links or
     * checks them against each other.
     */
    private String wareCode;
    private String goodsSku;
    private String goodsWebSku;
    private String goodsTitle;
    /**
     * appPrice, hasCoupon and clothCat are plain booleans that stay false unless set.
     */
    private boolean appPrice;
    /**
     * goodsImage and goodsOriImage are separate strings with separate accessors; neither is
     * derived from the other.
     */
    private String goodsImage;
    private String goodsOriImage;
    private int priceType;
    /**
     * shopPrice and displayPrice are strings, so this class does no numeric parsing, formatting or
     * comparison of prices.
     */
    private String shopPrice;
    private String displayPrice;
    /**
     * discount, priceType and goodsStatus are ints that default to 0 when never set.
     */
    private int discount;
    private int goodsStatus;
    /**
     * Null until set; getServerTags returns this same list, so a caller that modifies it changes
     * this object.
     */
    private ArrayList<GoodsServerMarks> serverTags;
    private boolean hasCoupon;
    private ActivityTag activityTag;
    private boolean clothCat;
    /**
     * activityIcon is a plain string alongside the activityTag object; the two are set
     * independently.
     */
    private String activityIcon;

    public String getActivityIcon() {
        return activityIcon;
    }

    public void setActivityIcon(String activityIcon) {
        this.activityIcon = activityIcon;
    }

    public ActivityTag getActivityTag() {
        return activityTag;
    }

    public void setActivityTag(ActivityTag activityTag) {
        this.activityTag = activityTag;
    }

    public boolean isClothCat() {
        return clothCat;
    }

    public void setClothCat(boolean clothCat) {
        this.clothCat = clothCat;
    }

    public boolean isHasCoupon() {
        return hasCoupon;
    }

    public void setHasCoupon(boolean hasCoupon) {
        this.hasCoupon = hasCoupon;
    }

    public boolean isAppPrice() {
        return appPrice;
    }

    public void setAppPrice(boolean appPrice) {
        this.appPrice = appPrice;
    }

    public int getDiscount() {
        return discount;
    }

    public String getDisplayPrice() {
        return displayPrice;
    }

    public int getGoodsStatus() {
        return goodsStatus;
    }

    public String getGoodsImage() {
        return goodsImage;
    }

    public String getGoodsOriImage() {
        return goodsOriImage;
    }

    public String getGoodsSku() {
        return goodsSku;
    }

    public String getGoodsTitle() {
        return goodsTitle;
    }

    public String getGoodsWebSku() {
        return goodsWebSku;
    }

    public int getPriceType() {
        return priceType;
    }

    public String getShopPrice() {
        return shopPrice;
    }

    public ArrayList<GoodsServerMarks> getServerTags() {
        return serverTags;
    }

    public String getWareCode() {
        return wareCode;
    }

    public void setDiscount(int discount) {
        this.discount = discount;
    }

    public void setDisplayPrice(String displayPrice) {
        this.displayPrice = displayPrice;
    }

    public void setGoodsStatus(int goodsStatus) {
        this.goodsStatus = goodsStatus;
    }

    public void setGoodsImage(String goodsImage) {
        this.goodsImage = goodsImage;
    }

    public void setGoodsOriImage(String goodsOriImage) {
        this.goodsOriImage = goodsOriImage;
    }

    public void setGoodsSku(String goodsSku) {
        this.goodsSku = goodsSku;
    }

    public void setGoodsTitle(String goodsTitle) {
        this.goodsTitle = goodsTitle;
    }

    public void setGoodsWebSku(String goodsWebSku) {
        this.goodsWebSku = goodsWebSku;
    }

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }

    public void setShopPrice(String shopPrice) {
        this.shopPrice = shopPrice;
    }

    public void setServerTags(ArrayList<GoodsServerMarks> serverTags) {
        this.serverTags = serverTags;
    }

    public void setWareCode(String wareCode) {
        this.wareCode = wareCode;
    }
}
