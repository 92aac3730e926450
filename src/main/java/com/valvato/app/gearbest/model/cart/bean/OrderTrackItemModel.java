/*
 * Holds one tracking entry as three public strings: date, status and address.
 */
package com.valvato.app.gearbest.model.cart.bean;

import java.io.Serializable;

public class OrderTrackItemModel implements Serializable {
    public String ondate;
    public String status;
    public String address;

    public OrderTrackItemModel() {}

    /**
     * Leaves address null, while the no-argument constructor leaves all three fields null.
     */
    public OrderTrackItemModel(String ondate, String status) {
        this.ondate = ondate;
        this.status = status;
    }
}
