/*
 * Serializable video category whose private name, id and sort fields are reached only through
 * getters and setters.
 */
package com.valvato.app.gearbest.model.community.bean;

import java.io.Serializable;

public class VideoCategory implements Serializable {

    /**
     * Prints all three fields in quotes for logging; a field that was never set prints as 'null'
     * inside the quotes.
     */
    @Override
    public String toString() {
        return "VideoCategory{" +
                "cat_name='" + cat_name + '\'' +
                ", cat_id='" + cat_id + '\'' +
                ", sort_order='" + sort_order + '\'' +
                '}';
    }

    private String cat_name; //类目名称
    private String cat_id;    //类目ID
    /**
     * Held as a String, so comparing two values sorts them as text, where "10" comes before "9".
     */
    private String sort_order; //排序

    public String getCat_id() {
        return cat_id;
    }

    public String getCat_name() {
        return cat_name;
    }

    public String getSort_order() {
        return sort_order;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public void setCat_name(String cat_name) {
        this.cat_name = cat_name;
    }

    public void setSort_order(String sort_order) {
        this.sort_order = sort_order;
    }

}
