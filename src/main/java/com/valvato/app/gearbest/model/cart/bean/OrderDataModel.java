/*
 * Response envelope whose data is a list of OrderTrackItemModel entries that starts empty rather
 * than null.
 */
package com.valvato.app.gearbest.model.cart.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderDataModel implements Serializable {
    public int status;
    public List<OrderTrackItemModel> data = new ArrayList<>();
    public String msg;


}
