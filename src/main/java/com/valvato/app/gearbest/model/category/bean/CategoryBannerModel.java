/*
 * Holds one banner or keyword banner shown in a looping pager. The fastjson alternateNames let the
 * same class read responses that name a field differently, for example taking bannerPic from
 * banner_url, image_url or url.
 */
package com.valvato.app.gearbest.model.category.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.valvato.app.gearbest.support.widget.loopviewpager.LoopPagerItem;

import java.util.ArrayList;
import java.util.List;

public class CategoryBannerModel extends LoopPagerItem {
    @JSONField(alternateNames = {"id", "banner_id",})
    public String bannerId;
    @JSONField(alternateNames = {"name", "title", "image_title",})
    public String bannerTitle;
    @JSONField(alternateNames = {
            "banner_url",
            "image_url",
            "url",
    })
    public String bannerPic;
    @JSONField(alternateNames = {
            "banner_link",
            "image_link",
            "link",
    })
    public String bannerLink;
    @JSONField(alternateNames = {"content", "image_description"})
    public String bannerDescription;
    @JSONField(alternateNames = "tracking_title")
    public String tracking_title;
    public int order;//索引
    public List<HotWordModel> keywordList = new ArrayList<>();

    /**
     * Besides storing the picture URL, passes it to the inherited setImgUrl so the pager item
     * shows the same image; assigning bannerPic directly skips that step.
     */
    public void setBannerPic(String bannerPic) {
        this.bannerPic = bannerPic;
        setImgUrl(bannerPic);
    }
}
