/*
 * One shipping option: its name, price, savings and descriptive text as strings, plus a list of
 * ShippingListRulesOutOfChina rules. The no-argument constructor leaves the list empty and
 * ship_price at "0.00". The eight-argument constructor sets every text field but also leaves the
 * list empty. The list is changed only through its setter or through the list its getter returns,
 * and toString leaves it out.
 */
package com.valvato.app.gearbest.mode;

import java.util.ArrayList;
import java.util.List;

/**
 * 运送方式
 */
public class ShippingMethod {
    /**
     * Starts as an empty list, so the getter returns null only after the setter has been given
     * null.
     */
    private List<ShippingListRulesOutOfChina> shippingListRulesOutOfChinas = new ArrayList<>();
    private String total_ship_price;  //  总运费
    private String ship_desc;   // 描述信息
    private String id; //   id方式
    private String sort_order;
    private String ship_save;  // 节省运费
    /**
     * The no-argument constructor keeps "0.00"; the eight-argument one overwrites it with its
     * ship_price argument, even when that argument is null.
     */
    private String ship_price ="0.00";
    private String ship_name;
    private String enableSelectExpress;

    public ShippingMethod() {
    }

    /**
     * All eight parameters are Strings, so swapped arguments still compile; ship_price is sixth
     * and ship_name seventh, and confusing the two goes unnoticed.
     */
    public ShippingMethod(String total_ship_price, String ship_desc, String id, String sort_order, String ship_save, String ship_price, String ship_name, String enableSelectExpress) {
        this.total_ship_price = total_ship_price;
        this.ship_desc = ship_desc;
        this.id = id;
        this.sort_order = sort_order;
        this.ship_save = ship_save;
        this.ship_price = ship_price;
        this.ship_name = ship_name;
        this.enableSelectExpress = enableSelectExpress;
    }

    /**
     * Returns the live list, so adding to it changes this shipping option's rules.
     */
    public List<ShippingListRulesOutOfChina> getShippingListRulesOutOfChinas() {
        return shippingListRulesOutOfChinas;
    }

    /**
     * Stores the caller's list itself rather than a copy, so later changes made by the caller show
     * here; passing null makes the getter return null.
     */
    public void setShippingListRulesOutOfChinas(List<ShippingListRulesOutOfChina> shippingListRulesOutOfChinas) {
        this.shippingListRulesOutOfChinas = shippingListRulesOutOfChinas;
    }
    public String getTotal_ship_price() {
        return total_ship_price;
    }

    public void setTotal_ship_price(String total_ship_price) {
        this.total_ship_price = total_ship_price;
    }

    public String getShip_desc() {
        return ship_desc;
    }

    public void setShip_desc(String ship_desc) {
        this.ship_desc = ship_desc;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSort_order() {
        return sort_order;
    }

    public void setSort_order(String sort_order) {
        this.sort_order = sort_order;
    }

    public String getShip_save() {
        return ship_save;
    }

    public void setShip_save(String ship_save) {
        this.ship_save = ship_save;
    }

    public String getShip_price() {
        return ship_price;
    }

    public void setShip_price(String ship_price) {
        this.ship_price = ship_price;
    }

    public String getShip_name() {
        return ship_name;
    }

    public void setShip_name(String ship_name) {
        this.ship_name = ship_name;
    }

    public String getEnableSelectExpress() {
        return enableSelectExpress;
    }

    public void setEnableSelectExpress(String enableSelectExpress) {
        this.enableSelectExpress = enableSelectExpress;
    }

    /**
     * Prints the eight text fields but not the rule list.
     */
    @Override
    public String toString() {
        return "ShippingMethod{" +
                "total_ship_price='" + total_ship_price + '\'' +
                ", ship_desc='" + ship_desc + '\'' +
                ", id='" + id + '\'' +
                ", sort_order='" + sort_order + '\'' +
                ", ship_save='" + ship_save + '\'' +
                ", ship_price='" + ship_price + '\'' +
                ", ship_name='" + ship_name + '\'' +
                ", enableSelectExpress='" + enableSelectExpress + '\'' +
                '}';
    }
}
