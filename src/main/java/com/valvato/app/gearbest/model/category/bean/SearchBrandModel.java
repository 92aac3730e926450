/*
 * Holds a brand code with its product count as strings. The no-argument constructor leaves both
 * null.
 */
package com.valvato.app.gearbest.model.category.bean;

import com.valvato.app.gearbest.model.base.bean.BaseModel;

/**
 * des：SearchBrandModel 品牌筛选条件 2级
 */

public class SearchBrandModel extends BaseModel {
    public String brandCode;
    public String goodsNum;

    public SearchBrandModel() {
    }

    public SearchBrandModel(String brandCode, String goodsNum) {
        this.brandCode = brandCode;
        this.goodsNum = goodsNum;
    }

}
