/*
 * Holds one refine filter group whose child options are RefineItemModel entries. It starts closed
 * and unselected, with odr "0" and refineType 1.
 */
package com.valvato.app.gearbest.model.category.bean;

import com.valvato.app.gearbest.model.base.bean.BaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * des：侧滑筛选条件 1级
 */

public class RefineModel extends BaseModel {
    public String attrKey;
    public String attrName; //当做标题
    public String odr = "0";
    public List<String> seletList = new ArrayList<>();
    public boolean isOpened = false;
    public String select = "0";
    public List<RefineItemModel> child = new ArrayList<>();
    public int refineType = 1;//分类型

    public RefineModel() {
    }
}
