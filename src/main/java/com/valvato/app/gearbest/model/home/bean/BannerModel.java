/*
 * Serializable banner record with public string fields for its image, URL, type, node id, value,
 * title, description, time window and tracking title, plus a completeness check and a debug
 * string.
 */
package com.valvato.app.gearbest.model.home.bean;

import java.io.Serializable;

public class BannerModel implements Serializable {

    public String banner_description;

    public String banner_image;

    public String banner_url;

    public String banner_type;

    /**
     * 	ID标识
     */
    public String banner_node_id;

    public String banner_value;

    public String banner_title;

    /**
     * Start and end times are kept as strings and are not parsed here.
     */
    public String start_time;
    public String end_time;
    public String tracking_title; //埋点名称

    /**
     * Returns true only when all nine fields besides tracking_title are non-null; empty strings
     * still pass.
     */
    public boolean isNotNull(){
        return banner_image != null && banner_url != null &&
                banner_type != null && banner_node_id != null &&
                banner_value != null && banner_description != null &&
                banner_title != null && start_time != null && end_time != null;
    }

    @Override
    public String toString() {
        // tracking_title is left out of this text.
        return "BannerModel{" +
                "banner_description='" + banner_description + '\'' +
                ", banner_image='" + banner_image + '\'' +
                ", banner_url='" + banner_url + '\'' +
                ", banner_type='" + banner_type + '\'' +
                ", banner_node_id='" + banner_node_id + '\'' +
                ", banner_value='" + banner_value + '\'' +
                ", banner_title='" + banner_title + '\'' +
                ", start_time='" + start_time + '\'' +
                ", end_time='" + end_time + '\'' +
                '}';
    }
}
