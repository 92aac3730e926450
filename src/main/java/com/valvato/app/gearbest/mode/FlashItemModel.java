/*
 * One flash-sale entry with public fields. market_price, l_shop_price, lgt_price and saveprice
 * default to "0.00". Ids, dates, percentages and titles stay null until assigned.
 */
package com.valvato.app.gearbest.mode;

public class FlashItemModel extends BaseModel{

    public String id;

    public String goods_id;

    public String wid;

    public String lgt_num;

    /**
     * currentPage is the only int field, so it defaults to 0 rather than null.
     */
    public int currentPage;

    public String limit_date;

    public String limit_percent;

    public String goods_img;

    public String is_favorite;

    public String name_en;

    //原价
    public String market_price = "0.00";

    //卖价（美国只看l_shop_price）
    public String l_shop_price = "0.00";

    //闪购Price
    public String lgt_price = "0.00";

    public String goods_title;

    public String goods_grid;

    public String promote_zhekou;
    //优惠率
    public String saveperce;

    public String saveprice = "0.00";

}
