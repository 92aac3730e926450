/*
 * Page of video items with page and page_count kept as strings. The videos list starts empty
 * rather than null.
 */
package com.valvato.app.gearbest.mode;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：套装搭配 购买热门视频Model
 */
public class BuyVideoModel extends BaseModel {
    public String page;
    public String page_count;

    public String cat_id;

    /**
     * 视频列表
     */
    public List<VideoItemModel> videos = new ArrayList<>();
}
