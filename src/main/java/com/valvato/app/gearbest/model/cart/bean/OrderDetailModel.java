/*
 * Response envelope whose nested DataBean holds a single OrderModel in its order field.
 */
package com.valvato.app.gearbest.model.cart.bean;

import java.io.Serializable;

public class OrderDetailModel implements Serializable {

    public int status;
    public String msg;
    public DataBean data;


    public static class DataBean {

        public OrderModel order;


    }
}
