/*
 * Holds one coupon's data: codes, name, saving texts, a start and end time, receive status with
 * its description, a link, and int and double conditions. Every value moves through its own getter
 * and setter with no validation. toString builds a readable summary of some of the fields for
 * logging.
 */
package com.valvato.app.gearbest.model.home.bean;

import java.io.Serializable;

public class Coupon implements Serializable {

    private String templateCode;

    private String couponName;

    private String save;

    private String saveDesc;

    private String saveStrategyDesc;

    /**
     * startTime and endTime are plain longs, and this class does not fix their unit. Nothing
     * checks that startTime is before endTime, so an inverted or zero range is stored as given.
     */
    private long startTime;

    private long endTime;

    private String expireDesc;

    /**
     * receiveStatus and receiveStatusDesc are set separately. Nothing keeps the text in step with
     * the number, so the two can disagree.
     */
    private int receiveStatus;

    private String receiveStatusDesc;

    private String useLink;
    private int discountForm;

    private int type;

    /**
     * fullCondition is an int and meetAmount a double. They are independent fields, and no check
     * relates one to the other or rejects negatives.
     */
    private int fullCondition;

    private double meetAmount;

    public String getCouponName() {
        return couponName;
    }

    public int getDiscountForm() {
        return discountForm;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getExpireDesc() {
        return expireDesc;
    }

    public int getFullCondition() {
        return fullCondition;
    }

    public double getMeetAmount() {
        return meetAmount;
    }

    public int getReceiveStatus() {
        return receiveStatus;
    }

    public String getReceiveStatusDesc() {
        return receiveStatusDesc;
    }

    public String getSave() {
        return save;
    }

    public String getSaveDesc() {
        return saveDesc;
    }

    public String getSaveStrategyDesc() {
        return saveStrategyDesc;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getTemplateCode() {
        return templateCode;
    }

    public int getType() {
        return type;
    }

    public String getUseLink() {
        return useLink;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public void setDiscountForm(int discountForm) {
        this.discountForm = discountForm;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setExpireDesc(String expireDesc) {
        this.expireDesc = expireDesc;
    }

    public void setFullCondition(int fullCondition) {
        this.fullCondition = fullCondition;
    }

    public void setMeetAmount(double meetAmount) {
        this.meetAmount = meetAmount;
    }

    public void setReceiveStatus(int receiveStatus) {
        this.receiveStatus = receiveStatus;
    }

    public void setReceiveStatusDesc(String receiveStatusDesc) {
        this.receiveStatusDesc = receiveStatusDesc;
    }

    public void setSave(String save) {
        this.save = save;
    }

    public void setSaveDesc(String saveDesc) {
        this.saveDesc = saveDesc;
    }

    public void setSaveStrategyDesc(String saveStrategyDesc) {
        this.saveStrategyDesc = saveStrategyDesc;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setTemplateCode(String templateCode) {
        this.templateCode = templateCode;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUseLink(String useLink) {
        this.useLink = useLink;
    }

    /**
     * The summary leaves out startTime, endTime, type, fullCondition and meetAmount, so log output
     * does not show every field. useLink appears under the label "link". A null string prints
     * inside its quotes, for example couponName='null', because string concatenation turns null
     * into the text "null".
     */
    @Override
    public String toString() {
        return "Coupon{" +
                "templateCode='" + templateCode + '\'' +
                ", couponName='" + couponName + '\'' +
                ", save='" + save + '\'' +
                ", saveDesc='" + saveDesc + '\'' +
                ", saveStrategyDesc='" + saveStrategyDesc + '\'' +
                ", expireDesc='" + expireDesc + '\'' +
                ", receiveStatus=" + receiveStatus +
                ", receiveStatusDesc='" + receiveStatusDesc + '\'' +
                ", link='" + useLink + '\'' +
                ", discountForm=" + discountForm +
                '}';
    }
}
