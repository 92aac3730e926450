/*
 * Receives one page of flash-sale data through fastjson. @JSONField maps the JSON keys goods,
 * category, banner and order onto fields with other names, while totalPage has no annotation and
 * keeps its own name.
 */
package com.valvato.app.gearbest.model.home.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.valvato.app.gearbest.model.category.bean.CategoryBannerModel;
import com.valvato.app.gearbest.model.category.bean.CategoryTypeModel;
import com.valvato.app.gearbest.model.category.bean.GoodsGrabModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * home flash sale
 */

public class FlashSalesModel implements Serializable {

    /**
     * Read from the "goods" key; it stays null when the response has no such key, because no
     * default list is set.
     */
    @JSONField(name = "goods")
    private List<GoodsGrabModel> flashsaleList;
    @JSONField(name = "category")
    private List<CategoryTypeModel> categoryList;
    private int totalPage;//记录总页数
    /**
     * Public and set to an empty list at construction, so it reads as empty rather than null when
     * the response has no "banner" key. The other three lists stay null in that case.
     */
    @JSONField(name = "banner")
    public List<CategoryBannerModel> bannerList = new ArrayList<>();

    /**
     * Uses the same element type as categoryList but is filled from the separate "order" key.
     */
    @JSONField(name = "order")
    private List<CategoryTypeModel> orderByArr;

    public List<CategoryTypeModel> getCategoryList() {
        return categoryList;
    }

    public List<GoodsGrabModel> getFlashsaleList() {
        return flashsaleList;
    }

    public List<CategoryTypeModel> getOrderByArr() {
        return orderByArr;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setCategoryList(List<CategoryTypeModel> categoryList) {
        this.categoryList = categoryList;
    }

    public void setFlashsaleList(List<GoodsGrabModel> flashsaleList) {
        this.flashsaleList = flashsaleList;
    }

    public void setOrderByArr(List<CategoryTypeModel> orderByArr) {
        this.orderByArr = orderByArr;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    /**
     * Prints the four lists but leaves out totalPage.
     */
    @Override
    public String toString() {
        return "FlashSalesModel{" +
                "flashsaleList=" + flashsaleList +
                ", categoryList=" + categoryList +
                ", bannerList=" + bannerList +
                ", orderByArr=" + orderByArr +
                '}';
    }
}
