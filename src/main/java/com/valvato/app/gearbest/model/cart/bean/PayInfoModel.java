/*
 * Wraps a payment request response: status and message plus a DataBean with the parent order
 * number, redirect URL, token, trade number and a switch status.
 */
package com.valvato.app.gearbest.model.cart.bean;

import java.io.Serializable;

/**
 * 支付信息实体
 */

public class PayInfoModel implements Serializable {

    public DataBean data;
    public String msg;
    public int status;

    public static class DataBean implements Serializable{

        public String parentOrderSn;
        public String redirectUrl;
        public String token;
        public String tradeSn;
        public int btsSwitchStatus;
    }
}
