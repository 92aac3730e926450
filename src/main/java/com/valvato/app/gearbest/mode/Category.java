/*
 * Category record with public fields. The string fields start non-null: "" for the name, picture
 * and url, and "0" for cat_num. The int fields cat_id, parent_id, level and sort_order default to
 * 0, so any constructor that skips a field leaves these defaults in place.
 */
package com.valvato.app.gearbest.mode;

import java.io.Serializable;

public class Category implements Serializable {

    public Category() {

    }

    public Category(String name) {
        cat_name = name;
    }

    /**
     * parent_id, level and sort_order are not set here and stay 0.
     */
    public Category(int catId, String catName, String catUrl, String catNum, String pic) {
        cat_id = catId;
        cat_name = catName;
        cat_url = catUrl;
        cat_num = catNum;
        mobile_cat_pic = pic;
    }

    /**
     * 分类id
     */
    public int cat_id;

    /**
     * 一级分类
     */
    public String cat_name = "";

    public String mobile_cat_pic = "";

    public String cat_url = "";

    public String cat_num = "0";

    /**
     * 分类父级别
     */
    public int parent_id;

    /**
     * 分类级别
     */
    public int level;

    /**
     * 排序
     */
    public int sort_order;

}
