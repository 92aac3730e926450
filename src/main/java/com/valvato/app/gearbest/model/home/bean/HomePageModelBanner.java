/*
 * Describes one banner as a LoopPagerItem for the looping pager, with fastjson mapping the JSON
 * keys banner_url and banner_link onto the fields. The image URL is both stored here and passed to
 * the pager item, and equality is judged by that URL alone.
 */
package com.valvato.app.gearbest.model.home.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.valvato.app.gearbest.support.widget.loopviewpager.LoopPagerItem;

public class HomePageModelBanner extends LoopPagerItem {
    @JSONField(name = "banner_url")
    private String bannerUrl;
    @JSONField(name = "banner_link")
    private String bannerLink;
    private String id;
    private String name;
    private String tracking_title;

    /**
     * Only bannerUrl is compared, and id, name, link and tracking_title are ignored. Two banners
     * with the same URL but different links therefore compare equal. The getClass test keeps a
     * subclass instance from ever equalling a plain HomePageModelBanner.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        HomePageModelBanner banner = (HomePageModelBanner) obj;
        // Two null URLs count as equal. No hashCode override goes with
        // this equals, so hash-based collections may treat equal banners as distinct.
        return getBannerUrl() == null ? banner.getBannerUrl() == null
                : getBannerUrl().equals(banner.getBannerUrl());
    }

    public String getBannerLink() {
        return bannerLink;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTracking_title() {
        return tracking_title;
    }

    public void setBannerLink(String bannerLink) {
        this.bannerLink = bannerLink;
    }

    /**
     * Also passes the URL to the inherited setImgUrl so the pager item uses this image. Assigning
     * bannerUrl without this setter would leave the pager item's image out of step.
     */
    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
        setImgUrl(bannerUrl);
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTracking_title(String tracking_title) {
        this.tracking_title = tracking_title;
    }
}
