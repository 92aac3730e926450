/*
 * Holds a product's review summary, an average rating, a review count and a list of GoodsReview
 * entries, each behind a plain getter and setter pair.
 */
package com.valvato.app.gearbest.model.home.bean;

import java.io.Serializable;
import java.util.List;

public class ReviewInfo implements Serializable{

    private double avg_rate;
    private int review_count;
    /**
     * Stays null until setModelList is called, and the getter hands back the stored list itself.
     */
    private List<GoodsReview> modelList;

    public double getAvg_rate() {
        return avg_rate;
    }

    public void setAvg_rate(double avg_rate) {
        this.avg_rate = avg_rate;
    }

    public int getReview_count() {
        return review_count;
    }

    public void setReview_count(int review_count) {
        this.review_count = review_count;
    }

    public List<GoodsReview> getModelList() {
        return modelList;
    }

    public void setModelList(List<GoodsReview> modelList) {
        this.modelList = modelList;
    }

}
