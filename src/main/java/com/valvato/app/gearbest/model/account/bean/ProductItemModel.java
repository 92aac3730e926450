/*
 * Public-field bean for one product entry: id, title, image, price, discount and rating strings,
 * category, favourite flag, warehouse code and a list of WidModel warehouses.
 */
package com.valvato.app.gearbest.model.account.bean;

import com.valvato.app.gearbest.model.base.bean.BaseModel;
import com.valvato.app.gearbest.model.home.bean.WidModel;

import java.util.ArrayList;
import java.util.List;

public class ProductItemModel extends BaseModel {
    public String goods_id;
    public String goods_title;//商品名称
    public String goods_img;//商品图片
    /**
     * Defaults to "0.00" so an unset price still yields a price string rather than null.
     */
    public String shop_price = "0.00";//商品价格
    public String saveperce;
    public String avg_rate;
    public String cat_id;
    public String is_favorite;
    public String wid;//仓库代码
    /**
     * Starts as an empty ArrayList, so it is non-null until it is replaced.
     */
    public List<WidModel> os_warehouse = new ArrayList<>();
}
