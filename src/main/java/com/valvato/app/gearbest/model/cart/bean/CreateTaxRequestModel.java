/*
 * Serializable payload carrying a warehouse code, a goods group id and an order price as a double.
 */
package com.valvato.app.gearbest.model.cart.bean;

import java.io.Serializable;

public class CreateTaxRequestModel implements Serializable {
    public String realWhCode;
    public double orderPrice;
    public String goodsGroupId;
}
