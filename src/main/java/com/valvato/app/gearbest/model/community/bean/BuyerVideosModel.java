/*
 * Response wrapper for a buyer video list: a status code and message, with the videos in data,
 * which starts as an empty list.
 */
package com.valvato.app.gearbest.model.community.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BuyerVideosModel implements Serializable {

    public int status;
    public String msg;

    public static class DataBean {
        public int currentPage;
        public int total;
        public List<VideoModel> videos;

    }

    public List<VideoModel> data = new ArrayList<>();
}
