/*
 * Pairs a token string with an address id and a nested OrderItemModel order.
 */
package com.valvato.app.gearbest.mode;

public class TokenModel extends BaseModel {

    public String address_id;
    public String token;

    public OrderItemModel order;
}
