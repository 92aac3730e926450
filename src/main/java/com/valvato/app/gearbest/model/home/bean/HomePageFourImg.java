/*
 * Holds a list of Banner entries and an int type for one home-page block, where each Banner
 * carries image, link, name, id and tracking-title strings. hasData lets a caller skip the block
 * when there is nothing to show, and Banner.toString gives a one-line dump for logging.
 */
package com.valvato.app.gearbest.model.home.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class HomePageFourImg implements Serializable {
    private ArrayList<Banner> banners;
    private int type;

    public ArrayList<Banner> getBanners() {
        return banners;
    }

    public int getType() {
        return type;
    }

    /**
     * True only when there is at least one banner. A null list and an empty list both give false,
     * so this one call covers both cases before the caller indexes banners.get(0).
     */
    public boolean hasData() {
        return banners != null && banners.size() > 0;
    }

    public void setBanners(ArrayList<Banner> banners) {
        this.banners = banners;
    }

    public void setType(int type) {
        this.type = type;
    }


    /**
     * Banner is a non-static inner class, so each instance keeps a reference to its enclosing
     * HomePageFourImg. Java serialization of a Banner therefore writes that outer object as well.
     */
    public class Banner implements Serializable {
        private String img;
        private String link;
        private String name;
        private String id;
        private String tracking_title;

        public String getId() {
            return id;
        }

        public String getImg() {
            return img;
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

        @Override
        public String toString() {
            // A null field prints as the text null inside the quotes, for example img='null'.
            return "Banner{" +
                    "img='" + img + '\'' +
                    ", link='" + link + '\'' +
                    ", name='" + name + '\'' +
                    ", id='" + id + '\'' +
                    ", tracking_title='" + tracking_title + '\'' +
                    '}';
        }
    }
}
