/*
 * Describes one goods entry with text for attr, category, tag, title and image, two prices and
 * three identifiers. Each private field has one getter and one setter in this serializable bean,
 * and both pass values through unchanged.
 */
package com.valvato.app.gearbest.model.home.bean;

import java.io.Serializable;

public class GoodsPartItem implements Serializable {
    public String getAttr() {
        return attr;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getDisplayPrice() {
        return displayPrice;
    }

    public String getGoodSn() {
        return goodSn;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getShopPrice() {
        return shopPrice;
    }

    public String getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }

    public String getVirWhCode() {
        return virWhCode;
    }

    public String getWebGoodSn() {
        return webGoodSn;
    }

    public void setAttr(String attr) {
        this.attr = attr;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setDisplayPrice(String displayPrice) {
        this.displayPrice = displayPrice;
    }

    public void setGoodSn(String goodSn) {
        this.goodSn = goodSn;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setShopPrice(String shopPrice) {
        this.shopPrice = shopPrice;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVirWhCode(String virWhCode) {
        this.virWhCode = virWhCode;
    }

    public void setWebGoodSn(String webGoodSn) {
        this.webGoodSn = webGoodSn;
    }

    /**
     * All ten fields are Strings that start null, and no getter substitutes a default, so display
     * code must handle null.
     */
    private String attr;
    private String categoryName;
    /**
     * displayPrice and shopPrice sit side by side as text; nothing here parses or compares them.
     */
    private String displayPrice;
    /**
     * goodSn and webGoodSn are independent, so setting one does not update the other.
     */
    private String goodSn;
    private String imgUrl;
    private String shopPrice;
    private String tag;
    private String title;
    private String virWhCode;
    private String webGoodSn;
}
