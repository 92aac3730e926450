/*
 * Holds one account-page banner record as ten private string properties, each read and written
 * only through its own getter and setter. Nothing is derived or checked, so every value stays
 * exactly as set and defaults to null.
 */
package com.valvato.app.gearbest.model.account.bean;

public class AccountBannerModel {

    private String id;
    private String name;
    private String country_code;
    private String user_type;
    private String user_type_values;
    /**
     * order is a string like every other field, so ranking banners by it needs parsing first;
     * compared as strings, "10" sorts before "9".
     */
    private String order;
    private String banner_url;
    private String tracking_title;
    private String banner_link;
    /**
     * boost is also kept as text, so a numeric use has to parse it and cope with a null or
     * non-numeric value.
     */
    private String boost;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCountry_code() {
        return country_code;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }

    public String getUser_type() {
        return user_type;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }

    public String getUser_type_values() {
        return user_type_values;
    }

    public void setUser_type_values(String user_type_values) {
        this.user_type_values = user_type_values;
    }

    public String getOrder() {
        return order;
    }

    /**
     * Stores the value as given, with no check that it is numeric.
     */
    public void setOrder(String order) {
        this.order = order;
    }

    public String getBanner_url() {
        return banner_url;
    }

    public void setBanner_url(String banner_url) {
        this.banner_url = banner_url;
    }

    public String getTracking_title() {
        return tracking_title;
    }

    public void setTracking_title(String tracking_title) {
        this.tracking_title = tracking_title;
    }

    public String getBanner_link() {
        return banner_link;
    }

    public void setBanner_link(String banner_link) {
        this.banner_link = banner_link;
    }

    public String getBoost() {
        return boost;
    }

    public void setBoost(String boost) {
        this.boost = boost;
    }
}
