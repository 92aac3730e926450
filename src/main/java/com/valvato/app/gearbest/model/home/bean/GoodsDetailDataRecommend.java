/*
 * Describes one recommended goods item: identifiers, title, image, two price strings, an int
 * discount and price type, an ActivityTag and the isClothCat flag. Each field has a plain getter
 * and setter; nothing is computed or validated.
 */
package com.valvato.app.gearbest.model.home.bean;

import java.io.Serializable;

public class GoodsDetailDataRecommend implements Serializable {

    public ActivityTag getActivityTag() {
        return activityTag;
    }


    public int getDiscount() {
        return discount;
    }

    public String getDisplayPrice() {
        return displayPrice;
    }

    public String getGoodSn() {
        return goodSn;
    }

    public String getGoodTitle() {
        return goodTitle;
    }

    public String getGoodsImg() {
        return goodsImg;
    }

    public int getPriceType() {
        return priceType;
    }

    public String getProductFrom() {
        return productFrom;
    }

    public String getShopPrice() {
        return shopPrice;
    }

    public String getVirWhCode() {
        return virWhCode;
    }

    public String getWebGoodSn() {
        return webGoodSn;
    }

    /**
     * The getter is isClothCat and the setter is setClothCat, so JavaBeans introspection reports
     * the property as clothCat, not isClothCat.
     */
    public boolean isClothCat() {
        return isClothCat;
    }

    public void setActivityTag(ActivityTag activityTag) {
        this.activityTag = activityTag;
    }

    public void setClothCat(boolean clothCat) {
        isClothCat = clothCat;
    }

    public void setDiscount(int discount) {
        this.discount = discount;
    }

    public void setDisplayPrice(String displayPrice) {
        this.displayPrice = displayPrice;
    }

    public void setGoodSn(String goodSn) {
        this.goodSn = goodSn;
    }

    public void setGoodTitle(String goodTitle) {
        this.goodTitle = goodTitle;
    }

    public void setGoodsImg(String goodsImg) {
        this.goodsImg = goodsImg;
    }

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }

    public void setProductFrom(String productFrom) {
        this.productFrom = productFrom;
    }

    public void setShopPrice(String shopPrice) {
        this.shopPrice = shopPrice;
    }

    public void setVirWhCode(String virWhCode) {
        this.virWhCode = virWhCode;
    }

    public void setWebGoodSn(String webGoodSn) {
        this.webGoodSn = webGoodSn;
    }

    /**
     * Stays null if never set, and getActivityTag returns it unchanged, so callers must handle
     * null.
     */
    private ActivityTag activityTag;
    /**
     * discount and priceType default to 0, and isClothCat to false, until set.
     */
    private int discount;
    /**
     * displayPrice and shopPrice are separate strings; this class neither relates nor parses them.
     */
    private String displayPrice;
    private String goodSn;
    private String goodTitle;
    private String goodsImg;
    private int priceType;
    private String productFrom;
    private String shopPrice;
    private String virWhCode;
    private String webGoodSn;
    private boolean isClothCat;
}
