/*
 * Mutable holder for one goods line: a serial number, a quantity, a price kept as a String, and an
 * org.json JSONArray source.
 */
package com.valvato.app.gearbest.model.cart.bean;

import org.json.JSONArray;

public class GoodsSource {
    private String goodsSn;
    private int qty;
    private JSONArray source;

    private String price;


    /**
     * Sets the serial number, quantity and price but not source, so getSource returns null until
     * setSource is called.
     */
    public GoodsSource(String sn, int quantity, String price){
        this.goodsSn = sn;
        this.qty = quantity;
        this.price = price;
    }


    public String getGoodsSn() {
        return goodsSn;
    }

    public String getPrice() {
        return price;
    }

    public int getQty() {
        return qty;
    }

    public JSONArray getSource() {
        return source;
    }

    public void setGoodsSn(String goodsSn) {
        this.goodsSn = goodsSn;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    public void setSource(JSONArray source) {
        this.source = source;
    }
}
