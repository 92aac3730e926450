/*
 * Serializable points summary: a total count, a credit value kept as text, current and expiring
 * point balances, a list of PointBanner entries and a list of MyPointItem rows. The accessors only
 * get and set, and the lists are stored by reference, so changes made to the list returned by
 * getData() or getBanner() reach this object.
 */
package com.valvato.app.gearbest.model.account.bean;

import com.valvato.app.gearbest.model.category.bean.PointBanner;

import java.io.Serializable;
import java.util.List;

public class PointModel implements Serializable {

    /**
     * Stored as received, not derived from data.size(), so the two can differ: totalCount may be
     * 57 while data holds 20 items.
     */
    private int totalCount;
    /**
     * Unlike the int balances this is a String, so any arithmetic on it needs parsing first.
     */
    private String creditValue;
    private int pointsBalance;
    private List<PointBanner> banner;
    private int expiringPoints;
    private List<MyPointItem> data;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public String getCreditValue() {
        return creditValue;
    }

    public void setCreditValue(String creditValue) {
        this.creditValue = creditValue;
    }

    public int getPointsBalance() {
        return pointsBalance;
    }

    public void setPointsBalance(int pointsBalance) {
        this.pointsBalance = pointsBalance;
    }

    public List<PointBanner> getBanner() {
        return banner;
    }

    public void setBanner(List<PointBanner> banner) {
        this.banner = banner;
    }

    public int getExpiringPoints() {
        return expiringPoints;
    }

    public void setExpiringPoints(int expiringPoints) {
        this.expiringPoints = expiringPoints;
    }

    public List<MyPointItem> getData() {
        return data;
    }

    public void setData(List<MyPointItem> data) {
        this.data = data;
    }
}
