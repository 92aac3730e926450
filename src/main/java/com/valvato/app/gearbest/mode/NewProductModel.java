/*
 * One page of new products with their category list; both lists start empty rather than null, and
 * paging values stay strings.
 */
package com.valvato.app.gearbest.mode;

import java.util.ArrayList;
import java.util.List;

public class NewProductModel extends BaseModel{
    public List<ProductItemModel> new_product = new ArrayList<>();
    public List<WareModel> new_product_cat = new ArrayList<>();
    public String page_count;
    public String page;
}
