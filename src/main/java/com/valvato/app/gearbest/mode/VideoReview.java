/*
 * Holds one review's fields as public strings with no logic; VideoItemModel carries the same nine
 * field names.
 */
package com.valvato.app.gearbest.mode;

/**
 * Review模型
 */

public class VideoReview extends BaseModel {

    public String rid;
    public String caption;
    public String orginal_url;
    public String youtube_title;
    public String goods_id;
    public String is_get_title;
    public String UPs;
    public String paths;
    public String adddate;


}
