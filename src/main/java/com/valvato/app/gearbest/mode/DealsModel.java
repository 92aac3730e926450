/*
 * One deal entry. current_price and cost_price default to "0.00" and os_warehouse starts as an
 * empty list. The remaining strings stay null until assigned.
 */
package com.valvato.app.gearbest.mode;

import java.util.ArrayList;
import java.util.List;

public class DealsModel extends BaseModel {

    public String current_price = "0.00";
    public List<WidModel> os_warehouse = new ArrayList<>();
    public String cost_price = "0.00";
    public String img_url;
    public String title;
    public String code;
    public String discount;
    public String left_goods_sn;
    public String wid;
    public String deals_id;
    public String cat_id;
    public String short_title;
    /**
     * page is an int here, unlike the string page fields in the list responses, so it defaults to
     * 0.
     */
    public int page;
    public String goods_id;
}
