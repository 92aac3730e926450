/*
 * One page of reviewable items with current and total page numbers.
 */
package com.valvato.app.gearbest.model.account.bean;

import com.valvato.app.gearbest.model.base.bean.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class MyReviewModel extends BaseModel {
    /**
     * Starts as an empty list, which the no-argument constructor keeps. The three-argument
     * constructor and setGoods store the given list itself, null included.
     */
    public List<MyReviewItem> goods = new ArrayList<>();
    public int curPage;
    public int totalPage;


    public int getCurPage() {
        return curPage;
    }

    public List<MyReviewItem> getGoods() {
        return goods;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setCurPage(int curPage) {
        this.curPage = curPage;
    }

    public void setGoods(List<MyReviewItem> goods) {
        this.goods = goods;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public MyReviewModel() {
    }

    public MyReviewModel(List<MyReviewItem> goods, int curPage, int totalPage) {
        this.goods = goods;
        this.curPage = curPage;
        this.totalPage = totalPage;
    }
}
