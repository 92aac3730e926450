/*
 * Serializable holder for one page of goods results: page counters, a goods list, tip text and two
 * CategoryTypeModel lists.
 */
package com.valvato.app.gearbest.model.cart.bean;

import com.valvato.app.gearbest.model.category.bean.CategoryGoodsModel;
import com.valvato.app.gearbest.model.category.bean.CategoryTypeModel;

import java.io.Serializable;
import java.util.ArrayList;

public class CouponTogetherBean implements Serializable {
    public ArrayList<CategoryTypeModel> order = new ArrayList<>();
    public int page;
    public int totalPage;
    public ArrayList<CategoryGoodsModel> goodsList = new ArrayList<>();
    public String tips;
    /**
     * category has no initializer, so it stays null until assigned, unlike order and goodsList,
     * which start as empty lists.
     */
    public ArrayList<CategoryTypeModel> category;
}
