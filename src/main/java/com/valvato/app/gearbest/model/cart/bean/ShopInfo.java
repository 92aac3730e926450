/*
 * Pairs a shop code with a shop type, both kept as strings.
 */
package com.valvato.app.gearbest.model.cart.bean;

import java.io.Serializable;

public class ShopInfo implements Serializable {
    public String shopCode;
    public String shopType;
}
