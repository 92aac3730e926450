/*
 * Holds an address id, a user id, the selected goods value and a nested UserAddress with the full
 * address.
 */
package com.valvato.app.gearbest.mode;

/**
 * 后台返回用户地址
 * */
public class PayPalAddressModel extends BaseModel {

    public String address_id;
    public String select_goods;
    public String user_id;

    public UserAddress address;
}
