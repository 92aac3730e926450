/*
 * One shipment of an order with carrier, tracking number, link and the goods it carries;
 * track_goods has no initializer and stays null until assigned.
 */
package com.valvato.app.gearbest.mode;

import java.util.List;

public class ShipInfoModel extends BaseModel{
    public List<TrackGoodModel> track_goods;
    public String id;
    public String order_sn;
    public String shipping_name;
    public String shipping_no;
    public String ship_url;
    public String demo;
    public String add_time;
    public String ship_express_code;
    public String newest_ondate;
    public String is_photo;
}
