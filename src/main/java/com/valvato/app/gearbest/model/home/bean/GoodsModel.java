/*
 * Holds one goods record as public string fields on a BaseModel, plus a list of ShippingModel
 * entries. Callers read and write the fields directly; the class has no accessors or logic.
 */
package com.valvato.app.gearbest.model.home.bean;

import com.valvato.app.gearbest.model.account.bean.ShippingModel;
import com.valvato.app.gearbest.model.base.bean.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class GoodsModel extends BaseModel {
    public String rec_id;
    public String goods_id;
    public String user_id;
    public String goods_sn;
    public String goods_name;
    public String wid;
    public String url_title;
    public String goods_img;
    public String goods_thumb;
    /**
     * goods_number and the price fields start as "0" or "0.00", so reading them before assignment
     * gives a parseable number, not null; the other strings start null.
     */
    public String goods_number = "0";
    public String goods_off;
    public String market_price = "0.00";
    public String goods_price = "0.00";
    public String delivery_price;
    public String freeshipping_fee;
    public String chuhuo_price;
    public String shop_price = "0.00";
    public String goods_type;
    public String checked;
    public String is_delete;
    public String shipping_method;
    public String subtotal;
    public String is_coupon;
    public String last_modified;
    public String m_status;
    public String goods_title;
    public String main_goods_id;
    public String goods_attr;
    public String goods_attr_id;
    public String goods_brand;
    public String pay_by_wj_linkid;
    public String cat_name;
    public String cat_id;
    public String mobile_date_from;
    public String mobile_date_to;
    public String goods_weight;
    public String goods_volume_weight;
    public String custom_size;
    public String is_free_shipping;
    public String promote_start_date;
    public String promote_end_date;
    public String presale_type;
    public String presale_date_from;
    public String presale_date_to;
    public String is_on_sale;
    public String wj_linkid;
    public String wj_linkid_source;
    public String goods_nature;
    public String package_width;
    public String package_length;
    public String package_height;
    /**
     * Starts as an empty ArrayList so it can be iterated without a null check, unless code later
     * assigns null; being public, it can also be replaced as a whole.
     */
    public List<ShippingModel> ship_countries=new ArrayList<>();

}
