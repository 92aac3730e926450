package com.valvato.app.gearbest.model.account.bean;

import com.valvato.app.gearbest.support.widget.loopviewpager.LoopPagerItem;

/**
 * Account banner as a loop pager item: the image URL comes from LoopPagerItem.
 */
public class LooperViewPageBanner extends LoopPagerItem {
    private String id;
    private String name;
    private String link;
    private String tracking_title;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getTracking_title() {
        return tracking_title;
    }

    public void setTracking_title(String tracking_title) {
        this.tracking_title = tracking_title;
    }
}
