/*
 * Plain holder for one shipping rule with six package-private text fields, read and written
 * through getters and setters. It neither extends BaseModel nor implements Serializable, and
 * ShippingMethod keeps instances of it in a list.
 */
package com.valvato.app.gearbest.mode;

public class ShippingListRulesOutOfChina
{
    /**
     * These fields have no access modifier, so classes in this package can also read and write
     * them directly, bypassing the setters.
     */
    String class_id;
    String method_id;
    String shipping_name;
    String desc;
    /**
     * Keeps "0.00" until setShip_price is called; a null passed to the setter replaces it.
     */
    String ship_price ="0.00";
    String enableSelectExpress;

    public String getClass_id() {
        return class_id;
    }

    public void setClass_id(String class_id) {
        this.class_id = class_id;
    }

    public String getMethod_id() {
        return method_id;
    }

    public void setMethod_id(String method_id) {
        this.method_id = method_id;
    }

    public String getShipping_name() {
        return shipping_name;
    }

    public void setShipping_name(String shipping_name) {
        this.shipping_name = shipping_name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }


    public String getShip_price() {
        return ship_price;
    }

    public void setShip_price(String ship_price) {
        this.ship_price = ship_price;
    }

    public String getEnableSelectExpress() {
        return enableSelectExpress;
    }

    public void setEnableSelectExpress(String enableSelectExpress) {
        this.enableSelectExpress = enableSelectExpress;
    }

    /**
     * Prints all six fields in declaration order, each one quoted.
     */
    @Override
    public String toString() {
        return "ShippingListRulesOutOfChina{" +
                "class_id='" + class_id + '\'' +
                ", method_id='" + method_id + '\'' +
                ", shipping_name='" + shipping_name + '\'' +
                ", desc='" + desc + '\'' +
                ", ship_price='" + ship_price + '\'' +
                ", enableSelectExpress='" + enableSelectExpress + '\'' +
                '}';
    }
}
