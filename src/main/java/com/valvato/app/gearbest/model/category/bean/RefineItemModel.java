/*
 * Holds one option under a refine filter: attribute value key, value, select flag, product count,
 * and category id and name.
 */
package com.valvato.app.gearbest.model.category.bean;

import com.valvato.app.gearbest.model.base.bean.BaseModel;

/**
 * des：侧滑筛选条件 2级
 */

public class RefineItemModel extends BaseModel {

    public String attrValueKey;
    public String val;
    public String select = "0"; //是否选中，0-未选中，1-选中
    public String goodsNum = "0";//数量

    public String catId;
    public String catName;

    /**
     * Leaves val, catId and catName null.
     */
    public RefineItemModel(String attrValueKey, String select, String goodsNum) {
        this.attrValueKey = attrValueKey;
        this.select = select;
        this.goodsNum = goodsNum;
    }

    public RefineItemModel() {
    }
}
