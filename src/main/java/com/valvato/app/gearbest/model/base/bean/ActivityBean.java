/*
 * Holds one promotional activity record as plain serializable fields with getters and setters.
 * isNull reports whether the core fields were never filled, and toString prints the id, type, name
 * and gift count.
 */
package com.valvato.app.gearbest.model.base.bean;

import java.io.Serializable;

public class ActivityBean implements Serializable {
    private String activityId;
    private int activityType;
    private String activityName;
    private int isAcrossShop;
    private String showComposeGoodLink;
    private int maxGiftCount;

    public String getActivityId() {
        return activityId;
    }

    public String getActivityName() {
        return activityName;
    }

    public int getActivityType() {
        return activityType;
    }

    public int getIsAcrossShop() {
        return isAcrossShop;
    }

    public int getMaxGiftCount() {
        return maxGiftCount;
    }

    public String getShowComposeGoodLink() {
        return showComposeGoodLink;
    }

    /**
     * True only when activityId and activityName are null and activityType and maxGiftCount are 0.
     * isAcrossShop and showComposeGoodLink are not checked, so a bean with only
     * showComposeGoodLink set still counts as null.
     */
    public boolean isNull() {
        return activityId == null && activityType == 0 && activityName == null && maxGiftCount == 0;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public void setActivityType(int activityType) {
        this.activityType = activityType;
    }

    public void setIsAcrossShop(int isAcrossShop) {
        this.isAcrossShop = isAcrossShop;
    }

    public void setMaxGiftCount(int maxGiftCount) {
        this.maxGiftCount = maxGiftCount;
    }

    public void setShowComposeGoodLink(String showComposeGoodLink) {
        this.showComposeGoodLink = showComposeGoodLink;
    }

    /**
     * isAcrossShop and showComposeGoodLink are left out of this text, so two beans that differ
     * only in those fields print the same.
     */
    @Override
    public String toString() {
        return "ActivityBean{" +
                "activityId='" + activityId + '\'' +
                ", activityType=" + activityType +
                ", activityName='" + activityName + '\'' +
                ", maxGiftCount='" + maxGiftCount + '\'' +
                '}';
    }
}
