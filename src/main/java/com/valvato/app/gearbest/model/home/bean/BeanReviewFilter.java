/*
 * Holds a review summary as plain mutable values: an average rate, five separate rate counts,
 * video and image counts, a total and a data flag. Each value is read and written through its own
 * getter and setter, with no checks. Being Serializable lets a whole instance be passed or stored
 * as one object.
 */
package com.valvato.app.gearbest.model.home.bean;

import java.io.Serializable;

public class BeanReviewFilter implements Serializable {

    /**
     * Kept as a double so a fractional average such as 4.6 survives. Nothing here derives it from
     * the five counts, so callers must keep the two consistent.
     */
    private double avgRate;
    private int rate5Count;
    private int rate4Count;
    private int rate3Count;
    private int rate2Count;
    private int rate1Count;
    private int videoCount;
    private int imageCount;
    /**
     * Set on its own, not summed from the rate counts. Counts of 3, 2, 0, 0, 1 do not make this 6
     * unless a caller sets it so.
     */
    private int totalCount;
    /**
     * Starts false, so a new instance reports no data until setHasData(true) is called.
     */
    private boolean hasData;

    public double getAvgRate() {
        return avgRate;
    }

    public int getImageCount() {
        return imageCount;
    }

    public int getRate1Count() {
        return rate1Count;
    }

    public int getRate2Count() {
        return rate2Count;
    }

    public int getRate3Count() {
        return rate3Count;
    }

    public int getRate4Count() {
        return rate4Count;
    }

    public int getRate5Count() {
        return rate5Count;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public boolean isHasData() {
        return hasData;
    }

    public void setAvgRate(double avgRate) {
        this.avgRate = avgRate;
    }

    public void setHasData(boolean hasData) {
        this.hasData = hasData;
    }

    public void setImageCount(int imageCount) {
        this.imageCount = imageCount;
    }

    public void setRate1Count(int rate1Count) {
        this.rate1Count = rate1Count;
    }

    public void setRate2Count(int rate2Count) {
        this.rate2Count = rate2Count;
    }

    public void setRate3Count(int rate3Count) {
        this.rate3Count = rate3Count;
    }

    public void setRate4Count(int rate4Count) {
        this.rate4Count = rate4Count;
    }

    public void setRate5Count(int rate5Count) {
        this.rate5Count = rate5Count;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }
}
