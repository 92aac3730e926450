/*
 * Response wrapper for video categories, each with a numeric id and a title. Unlike the other list
 * wrappers, data has no initializer, so it stays null when the response leaves it out.
 */
package com.valvato.app.gearbest.model.community.bean;

import java.io.Serializable;
import java.util.List;

public class VideoCategoryListModel implements Serializable {

    public int status;
    public String msg;
    public List<DataBean> data;

    public static class DataBean implements Serializable {

        public String title;
        public int id;

        @Override
        public String toString() {
            return "DataBean{" +
                    "id=" + id +
                    ", title='" + title + '\'' +
                    '}';
        }
    }
}
