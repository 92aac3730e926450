package com.valvato.app.gearbest.model.home.bean;

import com.valvato.app.gearbest.support.widget.loopviewpager.LoopPagerItem;

/**
 * A banner of the explore page; setting the image also sets the pager item's image URL.
 */
public class ExploreBanner extends LoopPagerItem {
    private String id;
    private String link;
    private String name;
    private String tracking_title;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImg(String img) {
        setImgUrl(img);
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

    public String getTracking_title() {
        return tracking_title;
    }

    public void setTracking_title(String tracking_title) {
        this.tracking_title = tracking_title;
    }
}
