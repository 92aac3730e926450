/*
 * Serializable holder for the data of one coupon offer, with five fields and plain accessors. None
 * of the values are checked or interpreted here, so the meaning of the int codes type,
 * fullCondition and discountForm lies with the code that reads them.
 */
package com.valvato.app.gearbest.model.home.bean;

import java.io.Serializable;

/**
 * “满送” 信息
 */

public class GoodsCoupon implements Serializable {

    private int type;
    /**
     * Kept as text, unlike the numeric meetAmount, so callers must parse it themselves.
     */
    private String save;
    private double meetAmount;
    private int fullCondition;
    private int discountForm;

    public int getDiscountForm() {
        return discountForm;
    }

    public int getFullCondition() {
        return fullCondition;
    }

    public double getMeetAmount() {
        return meetAmount;
    }

    public String getSave() {
        return save;
    }

    public int getType() {
        return type;
    }

    public void setDiscountForm(int discountForm) {
        this.discountForm = discountForm;
    }

    public void setFullCondition(int fullCondition) {
        this.fullCondition = fullCondition;
    }

    public void setMeetAmount(double meetAmount) {
        this.meetAmount = meetAmount;
    }

    public void setSave(String save) {
        this.save = save;
    }

    public void setType(int type) {
        this.type = type;
    }
}
