/*
 * Holds four URL strings for one product image, filled through setters, with no logic of its own.
 * GoodsDeatailData uses imgUrl for getGoodsImg and as the default display URL in switchedPictures,
 * originalUrl as each Picture's original, and orgImg as the source for the 600x600 resized URL; it
 * does not read thumbUrl there.
 */
package com.valvato.app.gearbest.model.home.bean;

import java.io.Serializable;

public class GoodsDeatailDataPicture implements Serializable {
    private String originalUrl;
    private String imgUrl;
    private String thumbUrl;
    private String orgImg;

    public String getOriginalUrl() {
        return originalUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setOriginalUrl(String originalUrl) {
        this.originalUrl = originalUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getOrgImg() {
        return orgImg;
    }

    public void setOrgImg(String orgImg) {
        this.orgImg = orgImg;
    }
}
