/*
 * Holds one page of gadget data in public fields with no accessors: deals, a WareModel list,
 * banners, and the page number and page count.
 */
package com.valvato.app.gearbest.model.home.bean;

import com.valvato.app.gearbest.model.base.bean.BaseModel;

import java.util.List;

/**
 * gadget
 */

public class GadegetModel extends BaseModel {
    public List<DealsModel> deals;
    public List<WareModel> deals_cat;
    public List<HomePageModelBanner> banner;
    public int page;
    public int page_count;
}
