/*
 * Holds one product entry for an explore list: image and icon strings, an ActivityTag, a list of
 * GoodsServerMarks, coupon and favorite flags, identifiers, string prices, int status values and
 * three separate id strings. Values only move through getters and setters, and none is computed or
 * validated here.
 */
package com.valvato.app.gearbest.model.home.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ExploreGoods implements Serializable {
    private String goodsClothImage;
    private String goodsImage;
    /**
     * A plain string stored apart from activityTag. Setting one never changes the other, so
     * callers decide which to use when both or neither are present.
     */
    private String activityIcon;
    private ActivityTag activityTag;
    /**
     * getServerTags returns this list itself, not a copy. It is null until setServerTags runs.
     */
    private ArrayList<GoodsServerMarks> serverTags;
    private boolean hasCoupon;
    /**
     * Read with isFavorite() and written with setFavorite(), which drops the "is" from the setter
     * name.
     */
    private boolean isFavorite;
    private String goodsSn;
    private String goodsWebSku;
    private String wareCode;
    private String goodsTitle;
    /**
     * displayPrice and shopPrice are Strings, not numbers. A comparison such as a strike-through
     * check needs the caller to parse them, and an empty or null price fails that parse.
     */
    private String displayPrice;
    private String shopPrice;
    /**
     * An int with no boolean accessor, so callers must compare its value themselves. That differs
     * from the boolean isClothCat used in BrandDetailGoods.
     */
    private int clothCat;
    /**
     * discount, goodsStatus and priceType are ints stored exactly as set. No ranges or allowed
     * values are enforced here.
     */
    private int discount;
    private int goodsStatus;
    private int priceType;
    /**
     * planid, versionid and bucketid are three independent strings, each set on its own. Nothing
     * requires them to be filled together.
     */
    private String planid;
    private String versionid;
    private String bucketid;

    public String getActivityIcon() {
        return activityIcon;
    }

    public ActivityTag getActivityTag() {
        return activityTag;
    }

    public String getBucketid() {
        return bucketid;
    }

    public int getClothCat() {
        return clothCat;
    }

    public int getDiscount() {
        return discount;
    }

    public String getDisplayPrice() {
        return displayPrice;
    }

    public String getGoodsClothImage() {
        return goodsClothImage;
    }

    public String getGoodsImage() {
        return goodsImage;
    }

    public String getGoodsSn() {
        return goodsSn;
    }

    public int getGoodsStatus() {
        return goodsStatus;
    }

    public String getGoodsTitle() {
        return goodsTitle;
    }

    public String getGoodsWebSku() {
        return goodsWebSku;
    }

    public String getPlanid() {
        return planid;
    }

    public int getPriceType() {
        return priceType;
    }

    public ArrayList<GoodsServerMarks> getServerTags() {
        return serverTags;
    }

    public String getShopPrice() {
        return shopPrice;
    }

    public String getVersionid() {
        return versionid;
    }

    public String getWareCode() {
        return wareCode;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public boolean isHasCoupon() {
        return hasCoupon;
    }

    public void setActivityIcon(String activityIcon) {
        this.activityIcon = activityIcon;
    }

    public void setActivityTag(ActivityTag activityTag) {
        this.activityTag = activityTag;
    }

    public void setBucketid(String bucketid) {
        this.bucketid = bucketid;
    }

    public void setClothCat(int clothCat) {
        this.clothCat = clothCat;
    }

    public void setDiscount(int discount) {
        this.discount = discount;
    }

    public void setDisplayPrice(String displayPrice) {
        this.displayPrice = displayPrice;
    }

    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    public void setGoodsClothImage(String goodsClothImage) {
        this.goodsClothImage = goodsClothImage;
    }

    public void setGoodsImage(String goodsImage) {
        this.goodsImage = goodsImage;
    }

    public void setGoodsSn(String goodsSn) {
        this.goodsSn = goodsSn;
    }

    public void setGoodsStatus(int goodsStatus) {
        this.goodsStatus = goodsStatus;
    }

    public void setGoodsTitle(String goodsTitle) {
        this.goodsTitle = goodsTitle;
    }

    public void setGoodsWebSku(String goodsWebSku) {
        this.goodsWebSku = goodsWebSku;
    }

    public void setHasCoupon(boolean hasCoupon) {
        this.hasCoupon = hasCoupon;
    }

    public void setPlanid(String planid) {
        this.planid = planid;
    }

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }

    public void setServerTags(ArrayList<GoodsServerMarks> serverTags) {
        this.serverTags = serverTags;
    }

    public void setShopPrice(String shopPrice) {
        this.shopPrice = shopPrice;
    }

    public void setVersionid(String versionid) {
        this.versionid = versionid;
    }

    public void setWareCode(String wareCode) {
        this.wareCode = wareCode;
    }

}
