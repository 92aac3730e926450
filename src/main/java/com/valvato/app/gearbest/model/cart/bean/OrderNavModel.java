package com.valvato.app.gearbest.model.cart.bean;

import java.io.Serializable;

/**
 * One order status entry of the user info: its type and how many orders it holds.
 */
public class OrderNavModel implements Serializable {
    private String type;
    private String count;

    public String getType() {
        return type;
    }

    public String getCount() {
        return count;
    }
}
