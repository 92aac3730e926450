/*
 * Serializable holder of six text values about a buyer and an order. It is filled either field by
 * field after the no-argument constructor, or all at once through the six-argument one. toString
 * prints the fields in declaration order.
 */
package com.valvato.app.gearbest.mode;

import java.io.Serializable;

public class OrderRiskParams implements Serializable {
    /**
     * The fixed version id keeps serialized instances readable as long as it stays unchanged.
     */
    private static final long serialVersionUID = -1290792371881311322L;

    private String account_age;
    private String order_coupon;
    private String buyer_id;
    private String channel;
    private String trxn_record;
    private String product_category;

    /**
     * Leaves all six fields null until the setters run.
     */
    public OrderRiskParams() {

    }

    /**
     * Parameters follow alphabetical order, not field order, and are all Strings. So order_coupon
     * is the fourth argument although it is the second field, and a swapped pair still compiles.
     */
    public OrderRiskParams(String account_age, String buyer_id, String channel,
                           String order_coupon, String product_category, String trxn_record) {
        this.account_age = account_age;
        this.buyer_id = buyer_id;
        this.channel = channel;
        this.order_coupon = order_coupon;
        this.product_category = product_category;
        this.trxn_record = trxn_record;
    }

    public String getOrder_coupon() {
        return order_coupon;
    }

    public void setOrder_coupon(String order_coupon) {
        this.order_coupon = order_coupon;
    }

    public String getBuyer_id() {
        return buyer_id;
    }

    public void setBuyer_id(String buyer_id) {
        this.buyer_id = buyer_id;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getAccount_age() {
        return account_age;
    }

    public void setAccount_age(String account_age) {
        this.account_age = account_age;
    }

    public String getTrxn_record() {
        return trxn_record;
    }

    public void setTrxn_record(String trxn_record) {
        this.trxn_record = trxn_record;
    }

    public String getProduct_category() {
        return product_category;
    }

    public void setProduct_category(String product_category) {
        this.product_category = product_category;
    }

    /**
     * Uses declaration order, which differs from constructor order, and quotes each value, so null
     * prints as 'null'.
     */
    @Override
    public String toString() {
        return "OrderRiskParams{" +
                "account_age='" + account_age + '\'' +
                ", order_coupon='" + order_coupon + '\'' +
                ", buyer_id='" + buyer_id + '\'' +
                ", channel='" + channel + '\'' +
                ", trxn_record='" + trxn_record + '\'' +
                ", product_category='" + product_category + '\'' +
                '}';
    }
}
