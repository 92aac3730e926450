/*
 * Holds one category filter entry with id, name, level, product count and two picture URLs,
 * starting unselected.
 */
package com.valvato.app.gearbest.model.category.bean;

import com.valvato.app.gearbest.model.base.bean.BaseModel;

/**
 * des：分类筛选条件 2级
 */

public class SearchCatModel extends BaseModel {

    public String select = "0";//是否选中，0-未选中，1-选中

    public String catId;//一级栏目时为key,其他时为val
    public String catName;//一级栏目时为name,其他时为val
    public int level;//层级
    public String goodsNum;//栏目数量
    public String iphonePicUrl;//栏目图片
    public String androidPicUrl;

    /**
     * Sets only id and name; goodsNum and the picture URLs stay null.
     */
    public SearchCatModel(String catId, String catName) {
        this.catId = catId;
        this.catName = catName;
    }

    public SearchCatModel() {
    }
}
