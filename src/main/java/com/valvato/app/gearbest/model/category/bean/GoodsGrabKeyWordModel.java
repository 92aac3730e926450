/*
 * Adds a list of keyword and link pairs to the inherited view type and position. The pair class is
 * inner, not static.
 */
package com.valvato.app.gearbest.model.category.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * description：大促 跳转关键字搜索结果页的模型
 */

public class GoodsGrabKeyWordModel extends GoodsGrabBaseModel {
    public ArrayList<GoodsGrabKeyWord> list = new ArrayList<>();
    public class GoodsGrabKeyWord implements Serializable{
        public String keyword;
        public String link;
    }
}
