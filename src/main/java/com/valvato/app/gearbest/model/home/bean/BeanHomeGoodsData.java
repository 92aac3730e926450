/*
 * Serializable page of home goods: a page count and a list whose items are typed only as
 * Serializable, so it can hold mixed item types.
 */
package com.valvato.app.gearbest.model.home.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class BeanHomeGoodsData implements Serializable {
    private int pagecount;
    private ArrayList<Serializable> goodsList;

    public ArrayList<Serializable> getGoodsList() {
        return goodsList;
    }

    public int getPagecount() {
        return pagecount;
    }

    public void setGoodsList(ArrayList<Serializable> goodsList) {
        this.goodsList = goodsList;
    }

    public void setPagecount(int pagecount) {
        this.pagecount = pagecount;
    }

    /**
     * False for both a null and an empty list.
     */
    public boolean hasGoods() {
        return goodsList != null && goodsList.size() > 0;
    }
}
