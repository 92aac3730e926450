/*
 * Browsing-history entry for one product. The only constructor fills twelve fields, while
 * selectedStatus and showMask stay as UI state changed through their setters.
 */
package com.valvato.app.gearbest.model.account.bean;

import com.valvato.app.gearbest.model.base.bean.BaseModel;

public class HistoryModel extends BaseModel {

    public String goodsTitle;

    public String webGoodSn;

    public String goodsSn;

    public String wareCode;

    public String imgUrl;

    public String marketPrice = "0.00";//指导价

    public String shopPrice = "0.00";//现价

    public int goodsStatus;

    public int goodsType;

    public long addTime;

    public int goodsStock;

    public String categoryId;

    public int selectedStatus;//是否被选中

    public boolean showMask = false;//是否显示商品失效蒙层 默认false



    /**
     * Every argument is stored as given, so a null marketPrice or shopPrice replaces the "0.00"
     * default. selectedStatus starts at 0 and showMask at false.
     */
    public HistoryModel(String goodsTitle, String webGoodSn, String goodsSn, String wareCode, String imgUrl, String marketPrice, String shopPrice, int goodsStatus, int goodsType, long addTime, int goodsStock,String categoryId) {
        this.goodsTitle = goodsTitle;
        this.webGoodSn = webGoodSn;
        this.goodsSn = goodsSn;
        this.wareCode = wareCode;
        this.imgUrl = imgUrl;
        this.marketPrice = marketPrice;
        this.shopPrice = shopPrice;
        this.goodsStatus = goodsStatus;
        this.goodsType = goodsType;
        this.addTime = addTime;
        this.goodsStock = goodsStock;
        this.categoryId = categoryId;
    }

    public int getSelectedStatus() {
        return selectedStatus;
    }

    public boolean isShowMask() {
        return showMask;
    }

    public void setSelectedStatus(int selectedStatus) {
        this.selectedStatus = selectedStatus;
    }

    public void setShowMask(boolean showMask) {
        this.showMask = showMask;
    }
}
