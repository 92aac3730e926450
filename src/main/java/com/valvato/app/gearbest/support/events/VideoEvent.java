/*
 * Carries one video-related message, normally one of the five constants, plus the payload its
 * constructor fills: a category, a video model, or a list position with a model. Whatever a
 * constructor does not set stays null, or 0 for position. The fields are public, so receivers read
 * them directly.
 */
package com.valvato.app.gearbest.support.events;

import com.valvato.app.gearbest.model.community.bean.VideoCategory;
import com.valvato.app.gearbest.model.community.bean.VideoModel;

public class VideoEvent {
    public static final String VIDEO_PRESS = "video_press";
    public static final String VIDEO_REFRESH = "video_refresh";
    public static final String VIDEO_ENDED = "video_ended";
    public static final String VIDEO_CHOOSE = "video_choose";
    public static final String VIDEO_LIKE = "video_like";
    public String msg;
    public VideoCategory videoCategory;
    public int position;
    public VideoModel videoModel;
    public VideoEvent(String msg) {
        this.msg = msg;
    }

    public VideoEvent(VideoCategory videoCategory, String msg) {
        this.msg = msg;
        this.videoCategory = videoCategory;
    }

    public VideoEvent(String msg, VideoModel videoModel) {
        this.msg = msg;
        this.videoModel = videoModel;
    }

    public VideoEvent(String msg, int position, VideoModel videoModel) {
        this.msg = msg;
        this.position = position;
        this.videoModel = videoModel;
    }


}
