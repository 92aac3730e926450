package com.valvato.app.gearbest.model.home.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Home-page activity ("atmosphere") banner; only the first banner is shown.
 */
public class HomePageAtmosphereBanner implements Serializable {
    private ArrayList<Banner> banners;

    public ArrayList<Banner> getBanners() {
        return banners;
    }

    public void setBanners(ArrayList<Banner> banners) {
        this.banners = banners;
    }

    public boolean hasData() {
        return banners != null && banners.size() > 0;
    }

    public class Banner implements Serializable {
        private String img;
        private String link;
        private String name;
        private String id;
        private String tracking_title;

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTracking_title() {
            return tracking_title;
        }

        public void setTracking_title(String tracking_title) {
            this.tracking_title = tracking_title;
        }
    }
}
