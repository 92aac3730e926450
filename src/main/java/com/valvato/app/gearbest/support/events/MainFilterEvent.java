/*
 * Pairs a msg tag, such as CATEGORY_HOME_APPLY, with a CategoryAttrModel; the only constructor
 * sets both and checks neither for null.
 */
package com.valvato.app.gearbest.support.events;

import com.valvato.app.gearbest.model.category.bean.CategoryAttrModel;

public class MainFilterEvent {
    public static final String CATEGORY_HOME_APPLY = "category_home_apply";
    public String msg;
    public CategoryAttrModel categoryAttrModel;

    public MainFilterEvent(String msg, CategoryAttrModel categoryAttrModel) {
        this.categoryAttrModel = categoryAttrModel;
        this.msg = msg;
    }
}
