/*
 * Groups a list of GoodsPartItem under one catName in a serializable bean; the list is stored and
 * returned by reference and stays null until setItems is called.
 */
package com.valvato.app.gearbest.model.home.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class GoodsPart implements Serializable {

    public String getCatName() {
        return catName;
    }

    public ArrayList<GoodsPartItem> getItems() {
        return items;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    public void setItems(ArrayList<GoodsPartItem> items) {
        this.items = items;
    }

    private String catName;
    private ArrayList<GoodsPartItem> items;
}
