/*
 * Holds one filter tag with title, value and logo, starting unselected.
 */
package com.valvato.app.gearbest.model.category.bean;

import java.io.Serializable;

/**
 * des：标签
 */

public class GoodsTags implements Serializable {
    public String tagTitle;
    public String tagValue;
    public String logo; //logo
    public String selected = "0";//是否选中，0-未选中，1-选中
}
