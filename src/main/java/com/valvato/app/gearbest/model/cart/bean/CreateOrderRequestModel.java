/*
 * Serializable request payload for creating an order, made of a list of ShopInfo entries plus
 * group, logistics, warehouse and box codes and int flags.
 */
package com.valvato.app.gearbest.model.cart.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CreateOrderRequestModel implements Serializable {
    /**
     * shopList starts empty rather than null, so callers can add shops without creating the list
     * first.
     */
    public ArrayList<ShopInfo> shopList = new ArrayList<>();
    public String goodsGroupId;
    public String logisticsGroupId;
    public int recommendPriority = 0;
    public String logisticsCode;
    public int isInsurance;
    public int cooperationType;
    public String warehouseCode;
    public String expressBoxCode;
}
