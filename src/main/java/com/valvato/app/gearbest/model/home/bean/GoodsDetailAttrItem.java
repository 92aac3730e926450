/*
 * Holds one named attribute and its list of GoodsDetailAttrItemValue choices in a serializable
 * bean whose accessors do no checks.
 */
package com.valvato.app.gearbest.model.home.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class GoodsDetailAttrItem implements Serializable {
    public ArrayList<GoodsDetailAttrItemValue> getItemValues() {
        return itemValues;
    }

    public String getName() {
        return name;
    }

    public void setItemValues(ArrayList<GoodsDetailAttrItemValue> itemValues) {
        this.itemValues = itemValues;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Stored by reference, so a caller that edits the returned list changes this bean.
     */
    private ArrayList<GoodsDetailAttrItemValue> itemValues;
    private String name;

}
