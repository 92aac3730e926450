/*
 * Holds one accessory product as eight string fields: title, two goods serial codes, warehouse
 * code, image URL, raw and display prices, and category name. Values enter through the constructor
 * or the setters and leave through the matching getters. No method derives or checks anything, so
 * the object is a plain holder. It implements Serializable so it can be written out whole with its
 * String fields.
 */
package com.valvato.app.gearbest.model.category.bean;

import java.io.Serializable;

/**
 * description：配件商品
 */

public class AccessoryGoods implements Serializable{

    private String title;
    private String webGoodsSn;
    private String goodsSn;
    private String warehouseCode;
    private String imgUrl;
    /**
     * Both prices are kept as text, so any arithmetic or formatting is left to the code that reads
     * them.
     */
    private String price;
    private String displayPrice;
    private String categoryName;

    /**
     * Takes the eight values in the same order the fields are declared and stores them unchanged.
     * Because this is the only constructor, Java adds no no-argument one, so every instance starts
     * from all eight values, and null is accepted for any of them.
     */
    public AccessoryGoods(String title, String webGoodsSn, String goodsSn, String warehouseCode, String imgUrl, String price, String displayPrice, String categoryName) {
        this.title = title;
        this.webGoodsSn = webGoodsSn;
        this.goodsSn = goodsSn;
        this.warehouseCode = warehouseCode;
        this.imgUrl = imgUrl;
        this.price = price;
        this.displayPrice = displayPrice;
        this.categoryName = categoryName;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getDisplayPrice() {
        return displayPrice;
    }

    public String getGoodsSn() {
        return goodsSn;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getPrice() {
        return price;
    }

    public String getTitle() {
        return title;
    }

    public String getWarehouseCode() {
        return warehouseCode;
    }

    public String getWebGoodsSn() {
        return webGoodsSn;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setDisplayPrice(String displayPrice) {
        this.displayPrice = displayPrice;
    }

    public void setGoodsSn(String goodsSn) {
        this.goodsSn = goodsSn;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWarehouseCode(String warehouseCode) {
        this.warehouseCode = warehouseCode;
    }

    public void setWebGoodsSn(String webGoodsSn) {
        this.webGoodsSn = webGoodsSn;
    }
}
