/*
 * One goods line of an order; quantity and price stay strings, and the price defaults to "0.00".
 */
package com.valvato.app.gearbest.mode;

public class OrderGoodModel extends BaseModel{
    public String goods_id;
    public String goods_name;
    public String goods_number;
    public String goods_price="0.00";
    public String goods_img;
    public String goods_type;
}
