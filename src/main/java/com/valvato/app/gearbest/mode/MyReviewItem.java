/*
 * One purchased item as the user sees it for review, joining goods data with the written review,
 * its images and any video review; review_img starts as an empty list, and is_reviewed and
 * is_video_reviewed start at "0".
 */
package com.valvato.app.gearbest.mode;

import java.util.ArrayList;
import java.util.List;

public class MyReviewItem  extends BaseModel{
    public String goods_id;
    public String shop_price="0.00";
    public String goods_name;
    public String goods_img;
    public String total_rate="0";
    public String is_reviewed = "0";
    public String is_video_reviewed = "0";

    public ReviewModel review;
    public List<ReviewImgModel> review_img = new ArrayList<>();
    public VideoReview video_reviewed;
    public String avatar;
}
