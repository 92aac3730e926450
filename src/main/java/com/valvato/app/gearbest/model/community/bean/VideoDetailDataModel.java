/*
 * Payload of a video detail screen: the video, its uploader, and lists of linked goods,
 * recommended goods, banners and recommended videos. Each list starts empty rather than null.
 */
package com.valvato.app.gearbest.model.community.bean;

import com.valvato.app.gearbest.model.category.bean.CategoryBannerModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VideoDetailDataModel implements Serializable {
    public VideoModel video;
    public VideoUserModel user;
    public List<VideoGoodsModel> goods = new ArrayList<>();
    public List<VideoGoodsModel> recommendGoods = new ArrayList<>();
    public List<CategoryBannerModel> banners = new ArrayList<>();
    public List<VideoModel> recommendVideos = new ArrayList<>();
}
