package com.valvato.app.gearbest.model.message.bean;

import java.io.Serializable;

/**
 * Reply of /user/message/batch-mark-read.
 */
public class MessageBatchMardReadEffectCountModel implements Serializable {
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
