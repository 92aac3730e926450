/*
 * Wraps a list of HomeFlashGoods; hasData lets callers test for content without their own null
 * check.
 */
package com.valvato.app.gearbest.model.home.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeFlashSale implements Serializable {
    private ArrayList<HomeFlashGoods> goods_list;

    public ArrayList<HomeFlashGoods> getGoods_list() {
        return goods_list;
    }

    /**
     * False both when the list is null and when it is empty.
     */
    public boolean hasData() {
        return goods_list!=null &&goods_list.size()>0 ;
    }

    public void setGoods_list(ArrayList<HomeFlashGoods> goods_list) {
        this.goods_list = goods_list;
    }
}
