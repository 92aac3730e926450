/*
 * One page of points-history items with the balance and credit value, both kept as strings. data
 * starts empty.
 */
package com.valvato.app.gearbest.model.account.bean;

import com.valvato.app.gearbest.model.base.bean.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class MyPointModel extends BaseModel {
    public String totalCount;
    public List<MyPointItem> data = new ArrayList<>();
    public String pointsBalance;
    public String creditValue;
}
