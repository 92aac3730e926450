/*
 * Holds one video entry with its title, description, address, id, link, time and linked products;
 * the only constructor sets all of these but is_new, which stays null.
 */
package com.valvato.app.gearbest.mode;

import java.util.ArrayList;
import java.util.List;

public class VideoModel extends BaseModel {

    public String video_title;
    public String video_desc;
    public String video_url;
    public String id;
    public String is_new;
    public String activity_url;
    public String add_time;
    public List<VideoGoodModel> goods_list = new ArrayList<>();


    public VideoModel(String video_title, String video_desc, String video_url, String id, String activity_url, String add_time, List<VideoGoodModel> goods_list) {
        this.video_title = video_title;
        this.video_desc = video_desc;
        this.video_url = video_url;
        this.id = id;
        this.activity_url = activity_url;
        this.add_time = add_time;
        // Keeps the caller's list itself rather than a copy, so later changes to it show here.
        this.goods_list = goods_list;
    }
}
