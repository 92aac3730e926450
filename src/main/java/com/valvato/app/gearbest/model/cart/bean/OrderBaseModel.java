/*
 * Extends BaseModel with paging fields, a total count kept as a String, a type, and tab and order
 * lists that start empty rather than null.
 */
package com.valvato.app.gearbest.model.cart.bean;

import com.valvato.app.gearbest.model.base.bean.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class OrderBaseModel extends BaseModel {
    public int pageCount;
    public int pageNum;
    public String totalCount;
    public String type;
    public List<OrderTabModel> tabs = new ArrayList<>();
    public List<OrderUnionModel> list = new ArrayList<>();
}
