/*
 * Keeps three amounts of a buy-together selection as strings: the merged actual amount, the
 * deducted amount and the selected goods amount, each read and written through a plain accessor
 * pair with no conversion.
 */
package com.valvato.app.gearbest.model.cart.bean;

import java.io.Serializable;

public class BuyTogetherInfo implements Serializable {


    /**
     * Uses the same key as CartActivityInfo.actMergeActualAmount and is also a string.
     */
    private String actMergeActualAmount;
    private String activityDeductAmount;
    private String selectedGoodsAmount;

    public String getActMergeActualAmount() {
        return actMergeActualAmount;
    }

    public String getActivityDeductAmount() {
        return activityDeductAmount;
    }

    public String getSelectedGoodsAmount() {
        return selectedGoodsAmount;
    }

    public void setActMergeActualAmount(String actMergeActualAmount) {
        this.actMergeActualAmount = actMergeActualAmount;
    }

    public void setActivityDeductAmount(String activityDeductAmount) {
        this.activityDeductAmount = activityDeductAmount;
    }

    public void setSelectedGoodsAmount(String selectedGoodsAmount) {
        this.selectedGoodsAmount = selectedGoodsAmount;
    }
}
