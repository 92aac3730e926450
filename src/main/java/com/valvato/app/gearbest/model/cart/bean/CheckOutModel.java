/*
 * Wraps a checkout response as a status, a message and a CheckOutDataModel.
 */
package com.valvato.app.gearbest.model.cart.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CheckOutModel implements Serializable {
    public int status;
    public String msg;
    @SerializedName("data")
    public CheckOutDataModel data;
}
