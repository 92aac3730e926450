/*
 * One page of presale items with their categories; both lists start empty, and paging values stay
 * strings.
 */
package com.valvato.app.gearbest.mode;

import java.util.ArrayList;
import java.util.List;

public class PresaleModel extends BaseModel{
    public List<PresaleItemModel> presale = new ArrayList<>();
    public List<WareModel> presale_cat = new ArrayList<>();
    public String page_count;
    public String page;
}
