/*
 * Describes one gift item in a buy-together offer: its title, image, link, attributes, prices,
 * stock and warehouse, plus a checked flag that can be toggled. Fields are private and are reached
 * through plain getters and setters with no validation; prices and meetAmount are doubles, unlike
 * the string prices in BuyTogetherGoods.
 */
package com.valvato.app.gearbest.model.cart.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.valvato.app.gearbest.model.base.bean.GoodsAttrBean;

import java.io.Serializable;
import java.util.List;

public class BuyTogetherGift implements Serializable{

    private List<GoodsAttrBean> attr;
    private int canGive;
    private String goodImg;
    private String goodTitle;
    /**
     * Binds the JSON key goodSn to goodsSn; webGoodSn below has no annotation and binds under its
     * own name.
     */
    @JSONField(name = "goodSn")
    private String goodsSn;
    private int goodsStatus;
    /**
     * linePrice and price are doubles, so sums of them are subject to binary floating-point
     * rounding.
     */
    private double linePrice;
    private String linkUrl;
    private double meetAmount;
    private double price;
    private int singleCount;
    private int stockNum;
    private String warehouseCode;
    private String webGoodSn;

    /**
     * pipelineStatus and remaindCount default to 0 when absent; no accessor here derives them from
     * stockNum or singleCount.
     */
    private int pipelineStatus;
    private int remaindCount;
    /**
     * The field is named isChecked but its accessors are isChecked and setChecked, so bean-style
     * binding names the property checked; it starts false.
     */
    private boolean isChecked;

    /**
     * Returns the attribute list as stored, or null if none was set.
     */
    public List<GoodsAttrBean> getAttr() {
        return attr;
    }

    public int getCanGive() {
        return canGive;
    }

    public String getGoodImg() {
        return goodImg;
    }

    public String getGoodTitle() {
        return goodTitle;
    }

    public String getGoodsSn() {
        return goodsSn;
    }

    public int getGoodsStatus() {
        return goodsStatus;
    }

    public double getLinePrice() {
        return linePrice;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public double getMeetAmount() {
        return meetAmount;
    }

    public int getPipelineStatus() {
        return pipelineStatus;
    }

    public double getPrice() {
        return price;
    }

    public int getRemaindCount() {
        return remaindCount;
    }

    public int getSingleCount() {
        return singleCount;
    }

    public int getStockNum() {
        return stockNum;
    }

    public String getWarehouseCode() {
        return warehouseCode;
    }

    public String getWebGoodSn() {
        return webGoodSn;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setAttr(List<GoodsAttrBean> attr) {
        this.attr = attr;
    }

    public void setCanGive(int canGive) {
        this.canGive = canGive;
    }

    /**
     * Writes the isChecked field; because the parameter has a different name, no this. prefix is
     * needed.
     */
    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setGoodImg(String goodImg) {
        this.goodImg = goodImg;
    }

    public void setGoodTitle(String goodTitle) {
        this.goodTitle = goodTitle;
    }

    public void setGoodsSn(String goodsSn) {
        this.goodsSn = goodsSn;
    }

    public void setGoodsStatus(int goodsStatus) {
        this.goodsStatus = goodsStatus;
    }

    public void setLinePrice(double linePrice) {
        this.linePrice = linePrice;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setMeetAmount(double meetAmount) {
        this.meetAmount = meetAmount;
    }

    public void setPipelineStatus(int pipelineStatus) {
        this.pipelineStatus = pipelineStatus;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setRemaindCount(int remaindCount) {
        this.remaindCount = remaindCount;
    }

    public void setSingleCount(int singleCount) {
        this.singleCount = singleCount;
    }

    public void setStockNum(int stockNum) {
        this.stockNum = stockNum;
    }

    public void setWarehouseCode(String warehouseCode) {
        this.warehouseCode = warehouseCode;
    }

    public void setWebGoodSn(String webGoodSn) {
        this.webGoodSn = webGoodSn;
    }
}
