/*
 * Describes one category node with its ids, names, picture and banner links, sort and layout
 * values, and a list of child nodes, so nested lists build a category tree. Most string fields
 * start as empty strings rather than null, cat_num starts as "0" and spanCount starts as 1. cat_id
 * has no initializer and is null until set. toString walks the children list, so printing one node
 * prints its whole subtree.
 */
package com.valvato.app.gearbest.model.category.bean;

import com.valvato.app.gearbest.model.base.bean.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class Category extends BaseModel {
    public int app_layout_type;
    public int level;
    public String cat_name = "";
    public int sort_order;
    public String id = "";
    public String cat_id;
    public String parent_id = "";
    public String name = "";
    public String mobile_cat_pic = "";
    public String app_banner_url = "";
    public String app_banner_link = "";
    public String tracking_title = "";
    public String cat_url = "";
    public String cat_num = "0";
    public List<Category> children = new ArrayList<>();
    public int spanCount = 1;


    @Override
    public String toString() {
        return "Category{" +
                "cat_id='" + cat_id + '\'' +
                ", cat_name='" + cat_name + '\'' +
                ", id='" + id + '\'' +
                ", parent_id='" + parent_id + '\'' +
                ", name='" + name + '\'' +
                ", sort_order=" + sort_order +
                ", level=" + level +
                ", app_layout_type=" + app_layout_type +
                ", mobile_cat_pic='" + mobile_cat_pic + '\'' +
                ", tracking_title='" + tracking_title + '\'' +
                ", app_banner_url='" + app_banner_url + '\'' +
                ", app_banner_link='" + app_banner_link + '\'' +
                ", cat_url='" + cat_url + '\'' +
                ", cat_num='" + cat_num + '\'' +
                ", children=" + children +
                ", spanCount=" + spanCount +
                '}';
    }

    /**
     * Stores the argument in cat_name, not in name, so name keeps its empty default.
     */
    public Category(String name) {
        cat_name = name;
    }

    /**
     * Fills only the five listed fields; level, sort_order and the other fields keep their
     * defaults.
     */
    public Category(String cat_id, String cat_name, String cat_url, String cat_num, String mobile_cat_pic) {
        this.cat_id = cat_id;
        this.cat_name = cat_name;
        this.cat_url = cat_url;
        this.cat_num = cat_num;
        this.mobile_cat_pic = mobile_cat_pic;
    }

    public Category() {
    }
}
