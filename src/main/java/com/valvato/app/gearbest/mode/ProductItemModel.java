/*
 * One product card with price, discount, rating and per-warehouse data; shop_price starts at
 * "0.00" and os_warehouse starts empty, while is_favorite and avg_rate stay strings that need
 * parsing before use.
 */
package com.valvato.app.gearbest.mode;

import java.util.ArrayList;
import java.util.List;

public class ProductItemModel extends BaseModel{

    public String is_favorite; //   "is_favorite":"1",
    public String goods_id;
    public String cat_id;
    public String goods_title;
    public String wid;

    public String goods_img;
    public String shop_price ="0.00";
    public String saveperce;

    public String avg_rate;   // "avg_rate":"0.0"
    public List<WidModel> os_warehouse = new ArrayList<>(); //warehouses就这种数据格式

}
