/*
 * Serializable response of an int status, a message and a nested DataBean whose only field is an
 * int ttl.
 */
package com.valvato.app.gearbest.model.account.bean;

import java.io.Serializable;

public class ResetPasswordEmailModel implements Serializable {

    public int status;
    public DataBean data;
    public String msg;

    public static class DataBean {
        public int ttl;
    }
}
