package com.valvato.app.gearbest.model.category.bean;

import com.valvato.app.gearbest.support.widget.loopviewpager.LoopPagerItem;

/**
 * Banner of the super deals page, shown in the looping pager and in the list.
 */
public class GoodsGrabBanner extends LoopPagerItem {
    public String id;
    public String name;
    public String banner_img;
    public String banner_link;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getBanner_link() {
        return banner_link;
    }

    /**
     * Also sets the pager item's image URL so the looping pager loads this picture.
     */
    public void setBanner_img(String banner_img) {
        this.banner_img = banner_img;
        setImgUrl(banner_img);
    }
}
