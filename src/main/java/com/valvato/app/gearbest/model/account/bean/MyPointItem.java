/*
 * One points-history entry holding added and deducted counts and amounts, a current amount, a
 * description and dates.
 */
package com.valvato.app.gearbest.model.account.bean;

import com.valvato.app.gearbest.model.base.bean.BaseModel;

public class MyPointItem extends BaseModel {

    public int id;
    public int addNum;
    public int subNum;
    public int effStartDate;
    public long effEndDate;
    public String subAmount;
    public String description;
    public String addAmount;
    public long createDate;
    public String curAmount;
    public int currentNum;
    /**
     * toString prints only id, addNum, subNum (under the label outgo), description and createDate,
     * each in single quotes.
     */
    @Override
    public String toString() {
        return "MyPointItem{" +
                " id='" + id + '\'' +
                ", addNum='" + addNum + '\'' +
                ", outgo='" + subNum + '\'' +
                ", description='" + description + '\'' +
                ", createDate='" + createDate + '\'' +
                '}';
    }
}
