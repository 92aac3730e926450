/*
 * Serializable video entry with author, cover, counter and link fields; fastjson reads several of
 * them from either camelCase or snake_case keys.
 */
package com.valvato.app.gearbest.model.community.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class VideoModel implements Serializable {

    public int reviewVideoId;
    public String shareContent;
    public String nickname;//用户名称
    public String description;//视频描述
    public int isNewVideo;
    public String authorName;//作者名称
    public String authorAvatar;//作者头像
    public String title;//封面标题
    public String imgUrl;//视频封面
    public String id;//视频id
    public int vid;
    public String avatar;//用户头像
    /**
     * viewNum is a String while likeNum is an int, so the view count keeps whatever text the
     * server sends.
     */
    @JSONField(alternateNames = {"viewNum", "view_num"})
    public String viewNum;
    public String catId;
    @JSONField(alternateNames = {"like_num", "likeNum"})
    public int likeNum;
    /**
     * An int rather than a boolean, so callers test the number instead of a flag.
     */
    public int isLiked;
    /**
     * Also filled from the video_url key, so this field can carry a video address rather than an
     * id.
     */
    @JSONField(alternateNames = {"videoId", "video_url"})
    public String videoId;//视频地址
    public int videoType;
    @JSONField(alternateNames = {"authorId", "author_id"})
    public String authorId;
    public long createTime;
}
