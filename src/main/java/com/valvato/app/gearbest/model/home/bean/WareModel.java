/*
 * Represents a category entry with id, name, sort order, count and flag as public strings. The two
 * deal setters let an alternate id and name overwrite cat_id and cat_name.
 */
package com.valvato.app.gearbest.model.home.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class WareModel implements Serializable{


    /**
     * cat_id :
     * cat_name :
     * sort_order :
     * cat_num :
     * flag :
     */

    public String cat_id = "";
    public String cat_name = "";
    public String sort_order;
    /**
     * With the no-argument constructor, cat_id and cat_name start empty and cat_num starts at "0",
     * so those three never read as null.
     */
    public String cat_num = "0";
    public String flag;


    private String deal_cat_id;

    public void setDeal_cat_id(String deal_cat_id) {
        // TextUtils.isEmpty is true for null and for "", so "12" replaces cat_id while "" or null
        // keeps the current value.
        if (!TextUtils.isEmpty(deal_cat_id)) {
            this.cat_id = deal_cat_id;
        }
    }
    private String deal_cat_name;

    public void setDeal_cat_name(String deal_cat_name) {
        // Same rule for the name: only a non-empty deal name overwrites cat_name.
        if (!TextUtils.isEmpty(deal_cat_name)) {
            this.cat_name = deal_cat_name;
        }
    }

    public WareModel(String cat_id, String cat_name) {
        this.cat_id = cat_id;
        this.cat_name = cat_name;
    }

    public WareModel() {
    }

    @Override
    public String toString() {
        return "WareModel{" +
                "cat_id='" + cat_id + '\'' +
                ", cat_name='" + cat_name + '\'' +
                ", sort_order='" + sort_order + '\'' +
                ", cat_num='" + cat_num + '\'' +
                ", flag='" + flag + '\'' +
                '}';
    }
}
