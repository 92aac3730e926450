/*
 * Holds one product entry for a brand detail list: image strings, an ActivityTag, a list of
 * GoodsServerMarks, favorite, coupon and cloth flags, prices, a rate and identifiers. Data only
 * passes in through setters or the public fields and out through getters; no method computes or
 * checks a value.
 */
package com.valvato.app.gearbest.model.home.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class BrandDetailGoods implements Serializable {
    private String goodsClothImage;
    private String img;
    private ActivityTag activityTag;
    /**
     * goodsStatus and goodsWebSku are public and also have getters and setters. Code can assign
     * them directly, bypassing the setters, and both routes write the same field.
     */
    public int goodsStatus;
    public String goodsWebSku;
    /**
     * getServerTags returns this list itself, not a copy, so edits through it change this object.
     * It stays null until setServerTags runs.
     */
    private ArrayList<GoodsServerMarks> serverTags;
    private boolean hasCoupon;
    /**
     * The accessors for isFavorite and isClothCat drop the "is" from the setter name: setFavorite
     * and setClothCat write these fields, and isFavorite() and isClothCat() read them.
     */
    private boolean isFavorite;
    private boolean isClothCat;
    private String id;
    /**
     * Stored as given, not derived from price and marketPrice. For price 80 and marketPrice 100,
     * nothing sets this to 20; the caller must supply it.
     */
    private double offPercent;
    private String title;
    private double price;
    private double marketPrice;
    /**
     * A float, while price and marketPrice are doubles, so mixing them widens rate to double.
     */
    private float rate;
    private int tag;
    private String wid;
    private String oriImg;

    public ActivityTag getActivityTag() {
        return activityTag;
    }

    public String getGoodsClothImage() {
        return goodsClothImage;
    }

    public int getGoodsStatus() {
        return goodsStatus;
    }

    public String getGoodsWebSku() {
        return goodsWebSku;
    }

    public String getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public double getMarketPrice() {
        return marketPrice;
    }

    public double getOffPercent() {
        return offPercent;
    }

    public String getOriImg() {
        return oriImg;
    }

    public double getPrice() {
        return price;
    }

    public float getRate() {
        return rate;
    }

    public ArrayList<GoodsServerMarks> getServerTags() {
        return serverTags;
    }

    public int getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }

    public String getWid() {
        return wid;
    }

    public boolean isClothCat() {
        return isClothCat;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public boolean isHasCoupon() {
        return hasCoupon;
    }

    public void setActivityTag(ActivityTag activityTag) {
        this.activityTag = activityTag;
    }

    public void setClothCat(boolean clothCat) {
        isClothCat = clothCat;
    }

    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    public void setGoodsClothImage(String goodsClothImage) {
        this.goodsClothImage = goodsClothImage;
    }

    public void setGoodsStatus(int goodsStatus) {
        this.goodsStatus = goodsStatus;
    }

    public void setGoodsWebSku(String goodsWebSku) {
        this.goodsWebSku = goodsWebSku;
    }

    public void setHasCoupon(boolean hasCoupon) {
        this.hasCoupon = hasCoupon;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setMarketPrice(double marketPrice) {
        this.marketPrice = marketPrice;
    }

    public void setOffPercent(double offPercent) {
        this.offPercent = offPercent;
    }

    public void setOriImg(String oriImg) {
        this.oriImg = oriImg;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }

    public void setServerTags(ArrayList<GoodsServerMarks> serverTags) {
        this.serverTags = serverTags;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWid(String wid) {
        this.wid = wid;
    }


}
