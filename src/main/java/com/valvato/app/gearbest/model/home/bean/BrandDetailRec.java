package com.valvato.app.gearbest.model.home.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Wrapper for a recommended goods list; the list is null until set.
 */
public class BrandDetailRec implements Serializable {
    private ArrayList<BrandDetailRecGoods> goodsList;

    public ArrayList<BrandDetailRecGoods> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(ArrayList<BrandDetailRecGoods> goodsList) {
        this.goodsList = goodsList;
    }
}
