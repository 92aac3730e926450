/*
 * Pager item for a check-in banner whose link and image URL are public fields. setBanner_url also
 * hands the URL to the inherited setImgUrl, and equality is decided by banner_url alone.
 */
package com.valvato.app.gearbest.model.account.bean;

import com.valvato.app.gearbest.support.widget.loopviewpager.LoopPagerItem;

public class CheckBannerModel extends LoopPagerItem {

    public String banner_link;
    public String banner_url;

    public String getBanner_link() {
        return banner_link;
    }

    public String getBanner_url() {
        return banner_url;
    }

    public void setBanner_link(String banner_link) {
        this.banner_link = banner_link;
    }

    /**
     * Assigning the public banner_url field directly skips the setImgUrl call, so the pager item's
     * image URL is kept in step only through this setter.
     */
    public void setBanner_url(String banner_url) {
        this.banner_url = banner_url;
        setImgUrl(banner_url);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CheckBannerModel that = (CheckBannerModel) o;
        // Two null banner_urls count as equal.
        return getBanner_url() == null ? that.getBanner_url() == null
                : getBanner_url().equals(that.getBanner_url());
    }
}
