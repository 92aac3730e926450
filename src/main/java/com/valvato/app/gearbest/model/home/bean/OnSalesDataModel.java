/*
 * Carries one brand sale entry: brand name, description and logo, a banner URL, an app link, start
 * and end times, and the list of SalesGoodsInfoModel goods in it. Every value is stored and
 * returned as set, with no checks.
 */
package com.valvato.app.gearbest.model.home.bean;

import java.io.Serializable;
import java.util.List;

public class OnSalesDataModel implements Serializable {

    private String app_link;
    private String bannerUrl;
    private String brandDesc;
    private String brandLogo;
    private String brandName;
    /**
     * endTime and startTime are strings, not parsed times, so ordering or countdowns need the
     * caller to parse them. A plain string compare orders them correctly only when both share one
     * fixed-width format.
     */
    private String endTime;
    /**
     * goodsInfo is null until set, and this class offers no emptiness check, so callers test for
     * null and empty themselves.
     */
    private List<SalesGoodsInfoModel> goodsInfo;
    private String startTime;


    public String getApp_link() {
        return app_link;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public String getBrandDesc() {
        return brandDesc;
    }

    public String getBrandLogo() {
        return brandLogo;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getEndTime() {
        return endTime;
    }

    public List<SalesGoodsInfoModel> getGoodsInfo() {
        return goodsInfo;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setApp_link(String app_link) {
        this.app_link = app_link;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public void setBrandDesc(String brandDesc) {
        this.brandDesc = brandDesc;
    }

    public void setBrandLogo(String brandLogo) {
        this.brandLogo = brandLogo;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setGoodsInfo(List<SalesGoodsInfoModel> goodsInfo) {
        this.goodsInfo = goodsInfo;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
