/*
 * One goods entry inside a shipment, with its goods_num and goods_sn as strings.
 */
package com.valvato.app.gearbest.mode;

public class TrackGoodModel extends BaseModel{
    public String goods_num;
    public String goods_sn;
}
