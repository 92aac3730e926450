/*
 * Response envelope for order creation, holding a status code, a message and a nested DataBean
 * with the parent order number and a list of order numbers.
 */
package com.valvato.app.gearbest.model.cart.bean;

import java.io.Serializable;
import java.util.List;

public class CreateOrderModel implements Serializable {

    public int status;
    public DataBean data;
    public String msg;

    public static class DataBean {

        public String parentOrderSn;
        public String commissionStatus;
        public List<String> orderSns;
    }
}
