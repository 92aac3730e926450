/*
 * Holds one start-page banner: id, titles, image, link, a start and end time, and a cache flag.
 * All values are set and read through plain accessors that keep the underscore field names, with
 * no checks.
 */
package com.valvato.app.gearbest.model.home.bean;

import java.io.Serializable;

public class FlashPageModeStartpage implements Serializable {
    private String id;
    private String banner_title;
    private String tracking_title;
    private String banner_image;
    private String banner_link;

    /**
     * start_time and end_time are plain longs with no unit fixed here. Nothing checks their order,
     * so a window with end before start is stored as given.
     */
    private long start_time;
    private long end_time;
    /**
     * Starts false and is written through setCache and read through isCache. It stays false unless
     * a caller marks the instance.
     */
    private boolean isCache=false;

    public String getBanner_image() {
        return banner_image;
    }

    public String getBanner_link() {
        return banner_link;
    }

    public String getBanner_title() {
        return banner_title;
    }

    public long getEnd_time() {
        return end_time;
    }

    public String getId() {
        return id;
    }

    public long getStart_time() {
        return start_time;
    }

    public String getTracking_title() {
        return tracking_title;
    }

    public boolean isCache() {
        return isCache;
    }

    public void setBanner_image(String banner_image) {
        this.banner_image = banner_image;
    }

    public void setBanner_link(String banner_link) {
        this.banner_link = banner_link;
    }

    public void setBanner_title(String banner_title) {
        this.banner_title = banner_title;
    }

    public void setCache(boolean cache) {
        isCache = cache;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public void setTracking_title(String tracking_title) {
        this.tracking_title = tracking_title;
    }
}
