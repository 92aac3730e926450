/*
 * Holds banner and brand values, all as strings, behind plain getters and setters that do no
 * parsing or validation.
 */
package com.valvato.app.gearbest.model.home.bean;

import java.io.Serializable;

public class BrandDetailBanner implements Serializable {
    private String bannerImg;
    private String brandDesc;
    private String brandLogo;
    private String brandName;
    /**
     * Kept as a String rather than a number, so any numeric use needs a parse by the caller. That
     * parse can fail on an empty or non-numeric value.
     */
    private String brandRate;
    /**
     * bannerValue, bannerNodeId and bannerType are independent strings. This class never checks
     * one against another, so any combination, including all null, can be stored.
     */
    private String bannerValue;
    private String bannerNodeId;
    private String bannerType;

    public String getBannerImg() {
        return bannerImg;
    }

    public String getBannerNodeId() {
        return bannerNodeId;
    }

    public String getBannerType() {
        return bannerType;
    }

    public String getBannerValue() {
        return bannerValue;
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

    public String getBrandRate() {
        return brandRate;
    }

    public void setBannerImg(String bannerImg) {
        this.bannerImg = bannerImg;
    }

    public void setBannerNodeId(String bannerNodeId) {
        this.bannerNodeId = bannerNodeId;
    }

    public void setBannerType(String bannerType) {
        this.bannerType = bannerType;
    }

    public void setBannerValue(String bannerValue) {
        this.bannerValue = bannerValue;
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

    public void setBrandRate(String brandRate) {
        this.brandRate = brandRate;
    }
}
