/*
 * Holds activity-group data for the cart as plain fields with accessors: a joined count, a merged
 * amount, a joined flag, an activity type, a list of SKU strings and a list of CartInfoGoods.
 */
package com.valvato.app.gearbest.model.cart.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CartInfo implements Serializable {

    private int actJoinedNumber;
    private double actMergeAmount;
    /**
     * The accessors isJoined and setJoined name the bean property joined, not isJoined, under
     * JavaBeans rules.
     */
    private boolean isJoined;
    private int activityType;
    /**
     * Declared as ArrayList rather than List, so the setters accept only ArrayList instances; both
     * lists are null until set.
     */
    private ArrayList<String> actJoinedSkuList;
    private ArrayList<CartInfoGoods> actGroupGoodsList;


    public int getActJoinedNumber() {
        return actJoinedNumber;
    }

    public void setActJoinedNumber(int actJoinedNumber) {
        this.actJoinedNumber = actJoinedNumber;
    }

    public double getActMergeAmount() {
        return actMergeAmount;
    }

    public void setActMergeAmount(double actMergeAmount) {
        this.actMergeAmount = actMergeAmount;
    }

    public boolean isJoined() {
        return isJoined;
    }

    public void setJoined(boolean joined) {
        isJoined = joined;
    }

    public int getActivityType() {
        return activityType;
    }

    public void setActivityType(int activityType) {
        this.activityType = activityType;
    }

    public ArrayList<String> getActJoinedSkuList() {
        return actJoinedSkuList;
    }

    public void setActJoinedSkuList(ArrayList<String> actJoinedSkuList) {
        this.actJoinedSkuList = actJoinedSkuList;
    }

    public ArrayList<CartInfoGoods> getActGroupGoodsList() {
        return actGroupGoodsList;
    }

    public void setActGroupGoodsList(ArrayList<CartInfoGoods> actGroupGoodsList) {
        this.actGroupGoodsList = actGroupGoodsList;
    }
}
