/*
 * Filter template data built on BaseModel: category, attribute, brand, service-mark and coupon
 * lists start empty, apponly defaults to "0", and the two AppOnlyModel fields stay null until
 * assigned.
 */
package com.valvato.app.gearbest.model.category.bean;

import com.valvato.app.gearbest.model.account.bean.AppOnlyModel;
import com.valvato.app.gearbest.model.account.bean.CouponItemModel;
import com.valvato.app.gearbest.model.base.bean.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class TemplateModel extends BaseModel {
    public List<SearchCatModel> catId = new ArrayList<>();
    public List<RefineItemModel> catAttr = new ArrayList<>();
    public List<SearchBrandModel> brand = new ArrayList<>();
    public List<RefineModel> attr = new ArrayList<>();
    public List<ServerMarks> serverMarks = new ArrayList<>();
    public String apponly = "0";
    public AppOnlyModel onSale;
    public AppOnlyModel AppOnly;
    public List<CouponItemModel> coupon = new ArrayList<>();
}
