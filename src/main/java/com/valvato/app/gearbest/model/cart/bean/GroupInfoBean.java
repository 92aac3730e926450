/*
 * Serializable bean describing one cart group: display text and tag, joined and selected int
 * flags, amount and saving strings for the whole group and for the selected part, an ActivityBean,
 * joined SKUs and their count, returned coupons, a group type, activity amounts and a url. Every
 * field is private and exposed through a plain getter and setter that store or return the value as
 * is, with no checks or copying. The String amounts and the float and double activity amounts are
 * separate fields, and nothing here derives one from another.
 */
package com.valvato.app.gearbest.model.cart.bean;

import com.valvato.app.gearbest.model.base.bean.ActivityBean;
import com.valvato.app.gearbest.model.home.bean.Coupon;

import java.io.Serializable;
import java.util.ArrayList;

public class GroupInfoBean implements Serializable {
    private String text;
    private String tag;
    private int isJoined;
    /**
     * The group amounts and savings are Strings, while the act amounts below are numbers, so
     * callers must parse or format each kind separately.
     */
    private String groupAmount;
    private String groupSave;//购物车全选优惠
    private String groupSelectedAmount;//选中的优惠
    private String groupSelectedSave;
    /**
     * This flag is an int, not a boolean, so it reads 0 before any setter runs.
     */
    private int isSelected ;//是否选中
    private ActivityBean activity;
    /**
     * actJoinedSkuList and returnCoupon have no initializer, so their getters return null until
     * the setters are called.
     */
    private ArrayList<String> actJoinedSkuList;
    private int actJoinedNumber;
    private ArrayList<Coupon> returnCoupon;
    private int groupType;


    /**
     * actAmount and actSave are float while actMergeAmount is double, so the two kinds keep
     * different precision.
     */
    private float actAmount;
    private float actSave;
    private double actMergeAmount;
    private String url;


    public float getActAmount() {
        return actAmount;
    }

    public int getActJoinedNumber() {
        return actJoinedNumber;
    }

    /**
     * Returns the stored list itself, so any edit the caller makes to it changes this bean's
     * state.
     */
    public ArrayList<String> getActJoinedSkuList() {
        return actJoinedSkuList;
    }

    public double getActMergeAmount() {
        return actMergeAmount;
    }

    public float getActSave() {
        return actSave;
    }

    public ActivityBean getActivity() {
        return activity;
    }

    public String getGroupAmount() {
        return groupAmount;
    }

    public String getGroupSave() {
        return groupSave;
    }

    public String getGroupSelectedAmount() {
        return groupSelectedAmount;
    }

    public String getGroupSelectedSave() {
        return groupSelectedSave;
    }

    public int getGroupType() {
        return groupType;
    }

    public int getIsJoined() {
        return isJoined;
    }

    public int getIsSelected() {
        return isSelected;
    }

    public ArrayList<Coupon> getReturnCoupon() {
        return returnCoupon;
    }

    public String getTag() {
        return tag;
    }

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }

    public void setActAmount(float actAmount) {
        this.actAmount = actAmount;
    }

    public void setActJoinedNumber(int actJoinedNumber) {
        this.actJoinedNumber = actJoinedNumber;
    }

    /**
     * Stores the given reference, so later changes to the caller's list also show up through this
     * bean.
     */
    public void setActJoinedSkuList(ArrayList<String> actJoinedSkuList) {
        this.actJoinedSkuList = actJoinedSkuList;
    }

    public void setActMergeAmount(double actMergeAmount) {
        this.actMergeAmount = actMergeAmount;
    }

    public void setActSave(float actSave) {
        this.actSave = actSave;
    }

    public void setActivity(ActivityBean activity) {
        this.activity = activity;
    }

    public void setGroupAmount(String groupAmount) {
        this.groupAmount = groupAmount;
    }

    public void setGroupSave(String groupSave) {
        this.groupSave = groupSave;
    }

    public void setGroupSelectedAmount(String groupSelectedAmount) {
        this.groupSelectedAmount = groupSelectedAmount;
    }

    public void setGroupSelectedSave(String groupSelectedSave) {
        this.groupSelectedSave = groupSelectedSave;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public void setIsJoined(int isJoined) {
        this.isJoined = isJoined;
    }

    public void setIsSelected(int isSelected) {
        this.isSelected = isSelected;
    }

    public void setReturnCoupon(ArrayList<Coupon> returnCoupon) {
        this.returnCoupon = returnCoupon;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUrl(String url) {
        this.url = url;
    }



    /**
     * Prints only text through activity, and activity through its own toString; actJoinedSkuList,
     * actJoinedNumber, returnCoupon, groupType, actAmount, actSave, actMergeAmount and url are
     * left out of the output.
     */
    @Override
    public String toString() {
        return "GroupInfoBean{" +
                "text='" + text + '\'' +
                ", tag='" + tag + '\'' +
                ", isJoined=" + isJoined +
                ", groupAmount='" + groupAmount + '\'' +
                ", groupSave='" + groupSave + '\'' +
                ", groupSelectedAmount='" + groupSelectedAmount + '\'' +
                ", groupSelectedSave='" + groupSelectedSave + '\'' +
                ", isSelected=" + isSelected +
                ", activity=" + activity +
                '}';
    }
}
