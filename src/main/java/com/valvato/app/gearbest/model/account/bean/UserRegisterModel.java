package com.valvato.app.gearbest.model.account.bean;

import java.io.Serializable;

/**
 * Response to the email register request: status 0 is success, msg the server's message.
 */
public class UserRegisterModel implements Serializable {
    private int status;
    private String msg;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
