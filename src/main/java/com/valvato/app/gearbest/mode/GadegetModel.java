/*
 * Deals page response pairing a DealsModel list with a WareModel category list, both empty by
 * default, with paging values as strings.
 */
package com.valvato.app.gearbest.mode;

import java.util.ArrayList;
import java.util.List;

public class GadegetModel extends BaseModel {

    public String page_count;

    public String page;

    public List<DealsModel> deals = new ArrayList<>();

    public List<WareModel> deals_cat = new ArrayList<>();
}
