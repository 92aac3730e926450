/*
 * Holds one banner for a looping pager with an image URL, a link and a name.
 */
package com.valvato.app.gearbest.model.category.bean;

import com.valvato.app.gearbest.support.widget.loopviewpager.LoopPagerItem;

public class PointBanner extends LoopPagerItem {
    public String banner_url;
    public String banner_link;
    public String name;
    /**
     * Two banners are equal only when they are the same class and have the same banner_url, with
     * two null URLs counting as equal. Link and name are ignored, so banners that differ only in
     * link still match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PointBanner that = (PointBanner) o;

        return getBanner_url() == null ? that.getBanner_url() == null
                : getBanner_url().equals(that.getBanner_url());
    }

    public String getBanner_link() {
        return banner_link;
    }

    public String getBanner_url() {
        return banner_url;
    }
    public String getName() {
        return name;
    }

    public void setBanner_link(String banner_link) {
        this.banner_link = banner_link;
    }

    /**
     * Also passes the URL to the inherited setImgUrl so the pager shows it.
     */
    public void setBanner_url(String banner_url) {
        this.banner_url = banner_url;
        setImgUrl(banner_url);
    }
    public void setName(String name) {
        this.name = name;
    }
}
