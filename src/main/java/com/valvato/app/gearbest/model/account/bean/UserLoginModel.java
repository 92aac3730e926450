/*
 * Wraps a message, an int status and a UserLoginInfoModel in data, all as public fields.
 */
package com.valvato.app.gearbest.model.account.bean;

import java.io.Serializable;

public class UserLoginModel implements Serializable {
    public String msg;
    public int status;
    public UserLoginInfoModel data;
}
