/*
 * One presale product with its warehouse list and countdown; os_warehouse starts empty and
 * pre_price defaults to "0.00", while left_days and order_number stay unparsed strings.
 */
package com.valvato.app.gearbest.mode;

import java.util.ArrayList;
import java.util.List;

public class PresaleItemModel extends BaseModel{
   // wid/goods_id/goods_img/goods_title/goods_name/pre_price/cat_id/left_days/order_number
    public List<WidModel> os_warehouse = new ArrayList<>();
    public String wid;
    public String left_days;
    public String pre_price ="0.00";
    public String order_number;
    public String goods_id;
    public String goods_img;
    public String cat_id;
    public String goods_name;
    public String goods_title;
}
