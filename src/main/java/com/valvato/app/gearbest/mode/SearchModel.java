/*
 * One page of search results with matching categories, warehouses and goods; all three lists start
 * empty rather than null.
 */
package com.valvato.app.gearbest.mode;

import java.util.ArrayList;
import java.util.List;

public class SearchModel extends BaseModel{
    public List<SearchCatModel> matches_cat_arr = new ArrayList<>();
    public List<WarehousesModel> warehouses = new ArrayList<>();
    public List<CategoryGoodsModel> goods_list = new ArrayList<>();
    public String page_count;
    public String page;
}
