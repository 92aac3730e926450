/*
 * Order header with shipping entries, recipient address, payment flags and money fields, all kept
 * as strings. ship_info has no initializer and stays null until assigned, unlike the lists in most
 * other models here. Only insure_fee and point_money start at "0.00"; every other amount starts as
 * null.
 */
package com.valvato.app.gearbest.mode;

import java.util.List;

public class OrderItemModel extends BaseModel{
    public List<ShipInfoModel> ship_info;
    public String order_id;
    public String order_sn;
    public String order_status;
    public String tel;
    public String address;
    public String address2;
    public String firstname;
    public String lastname;
    public String zipcode;
    public String country;
    public String countrycode;
    public String province;
    public String city;
    public String country_str;
    public String had_dispatch_faster;
    public String is_offline_pay;
    public String yuan_goods_amount;
    public String goods_amount;
    public String insure_fee ="0.00";
    public String server_time;
    public String used_point;
    public String order_time;
    public String order_time_int;
    public String used_wallet;
    public String point_money ="0.00";
    public String paymentDiscountFee;
    public String formated_shipping_fee;
    public String consignee;
    public String order_amount;
    public String shipping_name;
    public String Need_Traking_number;

}
