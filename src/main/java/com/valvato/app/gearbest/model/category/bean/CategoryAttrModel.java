/*
 * Carries the filter choices passed along for a category listing: selected attributes, country,
 * price range, special-offer flag, service marks, multi-attribute flag and coupon filter.
 */
package com.valvato.app.gearbest.model.category.bean;

import java.io.Serializable;

/*
 * des：category 筛选传递参数model
 */

public class CategoryAttrModel implements Serializable {
    public  String seletAttr = "";
    public String countryCode = "";
    public String minPrice = "";
    public String maxPrice = "";
    public String countryName = "";
    public String apponly = "0";//是否为特价商品，0-普通商品，1-特价商品
    public String serverMarkValues="";
    public String catAttr;//是否为多属性栏目
    public String coupon;//优惠券筛选

    public CategoryAttrModel(){
    }

    /**
     * Sets every field except coupon, which stays null. The no-argument constructor instead keeps
     * the string defaults, such as apponly "0".
     */
    public CategoryAttrModel(String seletAttr, String countryCode, String minPrice, String maxPrice, String countryName, String apponly, String serverMarkValues, String catAttr) {
        this.seletAttr = seletAttr;
        this.countryCode = countryCode;
        this.minPrice = minPrice;
        this.maxPrice = maxPrice;
        this.countryName = countryName;
        this.apponly = apponly;
        this.serverMarkValues = serverMarkValues;
        this.catAttr = catAttr;
    }
}
