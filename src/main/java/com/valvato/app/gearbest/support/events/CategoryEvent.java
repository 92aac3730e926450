/*
 * Carries a category-related event. msg holds a string tag, and each constructor sets msg plus up
 * to two payload fields: a Category and its position, a CategoryAttrModel, a position, a wid, a
 * name, a wrong key or a notice flag.
 */
package com.valvato.app.gearbest.support.events;

import com.valvato.app.gearbest.model.category.bean.Category;
import com.valvato.app.gearbest.model.category.bean.CategoryAttrModel;

public class CategoryEvent {
    public static final String CATEGORY_TYPE = "category_type";
    public static final String CATEGORY_STATUS = "category_status";
    public static final String CATEGORY_UP = "category_up_shape";
    public static final String CATEGORY_DOWN = "category_down";
    public static final String CATEGORY_DISPLAY = "category_display";
    public static final String CATEGORY_COUNTRY = "category_country";
    public static final String CATEGORY_WRONGKEY = "category_wrongkey";
    public static final String CATEGORY_SEARCH = "category_search";
    public static final String CATEGORY_APPLY = "category_apply";
    public static final String CATEGORY_NOTICE = "category_notice";
    public static final String CATEGORY_ITEM = "category_item";
    public static final String OPEN_CATEGORY = "open_category";
    /**
     * Fields a constructor does not touch keep their defaults: position 0; wid, name and wrongkey
     * empty strings; notice false; category and categoryAttrModel null.
     */
    public String msg;
    public Category category;
    public CategoryAttrModel categoryAttrModel;
    public int position = 0;
    public String wid = "";
    public String name = "";
    public String wrongkey = "";
    public boolean notice;

    /**
     * Unlike every other constructor, this one takes msg as its last argument rather than its
     * first.
     */
    public CategoryEvent(Category category, int position, String msg){
        this.category = category;
        this.position = position;
        this.msg = msg;
    }

    public CategoryEvent(String msg, CategoryAttrModel categoryAttrModel){
        this.categoryAttrModel = categoryAttrModel;
        this.msg = msg;
    }

    /**
     * This overload and the next differ only in the second argument's type: an int fills position
     * and a String fills wid. So CategoryEvent(msg, 3, "x") and CategoryEvent(msg, "3", "x") set
     * different fields.
     */
    public CategoryEvent(String msg, int position, String name){
        this.msg = msg;
        this.position = position;
        this.name = name;
    }

    public CategoryEvent(String msg, String wid, String name){
        this.msg = msg;
        this.wid = wid;
        this.name = name;
    }

    public CategoryEvent(String msg, int position){
        this.msg = msg;
        this.position = position;
    }

    public CategoryEvent(String msg){
        this.msg = msg;
    }

    /**
     * A bare null second argument matches both this and the CategoryAttrModel constructor, so it
     * fails to compile without a cast.
     */
    public CategoryEvent(String msg, String wrongkey){
        this.msg = msg;
        this.wrongkey = wrongkey;
    }

    public CategoryEvent(String msg, boolean notice){
        this.msg = msg;
        this.notice = notice;
    }
}
