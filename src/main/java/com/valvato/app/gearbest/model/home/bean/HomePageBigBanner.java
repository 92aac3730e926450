/*
 * Holds the banner list for a looping pager, and each Banner extends LoopPagerItem. Setting a
 * banner's img also passes it to setImgUrl, so the pager item and the banner use the same image
 * string. Banners count as equal when their images match.
 */
package com.valvato.app.gearbest.model.home.bean;

import com.valvato.app.gearbest.support.widget.loopviewpager.LoopPagerItem;

import java.io.Serializable;
import java.util.ArrayList;

public class HomePageBigBanner implements Serializable {
    private ArrayList<Banner> banners;

    public ArrayList<Banner> getBanners() {
        return banners;
    }

    public boolean hasData() {
        return banners != null && banners.size() > 0;
    }

    public void setBanners(ArrayList<Banner> banners) {
        this.banners = banners;
    }

    /**
     * An inner, non-static class, so each Banner must be created from an enclosing
     * HomePageBigBanner instance.
     */
    public class Banner extends LoopPagerItem {
        private String id;
        private String img;
        private String link;
        private String name;
        private String tracking_title;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Banner banner = (Banner) o;
            // getImg turns a null img into an empty string, so two banners without images count as
            // equal; id, link and name are ignored.
            return getImg().equals(banner.getImg());
        }

        public String getId() {
            return id;
        }

        public String getImg() {
            return img == null ? "" : img;
        }

        public String getLink() {
            return link;
        }

        public String getName() {
            return name;
        }

        public String getTracking_title() {
            return tracking_title;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImg(String img) {
            this.img = img;
            // Keeps the LoopPagerItem image url in step with img.
            setImgUrl(img);
        }

        public void setLink(String link) {
            this.link = link;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setTracking_title(String tracking_title) {
            this.tracking_title = tracking_title;
        }
    }
}
