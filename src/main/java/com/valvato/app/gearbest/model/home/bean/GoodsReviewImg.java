/*
 * Pairs two image strings, img and oriImg, for one review picture in a serializable bean; both
 * start null and pass through their accessors unchanged.
 */
package com.valvato.app.gearbest.model.home.bean;

import java.io.Serializable;

public class GoodsReviewImg implements Serializable {

    public String getImg() {
        return img;
    }

    public String getOriImg() {
        return oriImg;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setOriImg(String oriImg) {
        this.oriImg = oriImg;
    }

    private String img;
    private String oriImg;
}
