/*
 * Detail of one community post: its ids, share data, like and comment counts, and lists of
 * comments, large images and goods. Unlike its element types, it is not Serializable.
 */
package com.valvato.app.gearbest.model.community.bean;

import java.util.ArrayList;

public class CommunityDetail {
    public String userId;
    public String feedId;
    public String feedCode;//作品码
    public String shareUrl;
    public String webUrl;
    public String shareTitle;
    public String shareImg;

    public ArrayList<CommentList> reviews;
    public int type;
    public int likeCount;//点赞数
    public int reviewCount;//评论数
    public ArrayList<CommunityFeature> features;//大图列表
    public ArrayList<Goods> items;//商品列表
}
