/*
 * One goods entry in a category listing. market_price, shop_price, l_shop_price and saveprice
 * default to "0.00" and is_favorite defaults to "0", so these read as values even when never
 * assigned. Ids, titles, images and the discount fields stay null until set.
 */
package com.valvato.app.gearbest.mode;

public class CategoryGoodsModel extends BaseModel{
    public String goods_id;

    public String avg_rate;

    public String goods_title;
    //专柜价
    public String market_price = "0.00";

    //G币价
    public String shop_price = "0.00";

    //美国专区价
    public String l_shop_price = "0.00";

    public String promote_zhekou;
    //优惠率
    public String saveperce;

    public String goods_img;

    public String saveprice = "0.00";

    public String original_img;

    public String cat_id;

    public String is_presale;

    public String wid;

    public String is_favorite = "0";

}
