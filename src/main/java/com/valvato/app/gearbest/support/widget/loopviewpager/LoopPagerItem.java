/*
 * Serializable banner data: an image URL, an optional YouTube video id and a cached vibrant color.
 */
package com.valvato.app.gearbest.support.widget.loopviewpager;

import java.io.Serializable;

public class LoopPagerItem implements Serializable {

    /**
     * 主图
     */
    private String imgUrl;
    private String youtubeVideoId;

    /**
     * -1 means not yet computed; the adapter fills it in after the image loads.
     */
    private int vibrantColor = -1;

    /**
     * A null URL reads as an empty string, so equality and hashing never see null.
     */
    public final String getImgUrl() {
        return this.imgUrl == null ? "" : this.imgUrl;
    }

    @Override
    public String toString() {
        return getImgUrl();
    }

    @Override
    public int hashCode() {
        return getImgUrl().hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        LoopPagerItem that = (LoopPagerItem) o;
        // Only the image URL is compared, so two items with the same image but different video ids
        // are equal; the adapter's padding check and click index depend on this.
        return getImgUrl().equals(that.getImgUrl());
    }


    public String getYoutubeVideoId() {
        return youtubeVideoId;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setYoutubeVideoId(String videoId) {
        this.youtubeVideoId = videoId;
    }


    public void setVibrantColor(int vibrantColor) {
        this.vibrantColor = vibrantColor;
    }

    public int getVibrantColor() {
        return vibrantColor;
    }


}
