/*
 * Holds one option with a label, value, key and select flag. Alternate names let it read both sort
 * entries and category entries (catName, catId).
 */
package com.valvato.app.gearbest.model.category.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * des：category 排序 类型 model
 */

public class CategoryTypeModel implements Serializable {
    @JSONField(alternateNames = {"showName", "catName"})
    public String showName;          //排序标签名
    @JSONField(alternateNames = {"value", "catId"})
    public String value;
    public String key;
    @JSONField(alternateNames = {"select"})
    public String select;
}
