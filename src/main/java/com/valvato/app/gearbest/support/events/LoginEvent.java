/*
 * Carries a login-state msg tag and, through the two-argument constructor, user data typed only as
 * Serializable, so receivers must cast it to use it. userInfo is null otherwise.
 */
package com.valvato.app.gearbest.support.events;

import java.io.Serializable;

public class LoginEvent {
    public static final String LOGIN_SUCCESS = "login_success";
    public static final String LOGIN_OUT = "login_out";
    public String msg;
    public Serializable userInfo;

    public LoginEvent(String msg){
        this.msg = msg;
    }

    public LoginEvent(String msg, Serializable userInfo){
        this.msg = msg;
        this.userInfo = userInfo;
    }
}
