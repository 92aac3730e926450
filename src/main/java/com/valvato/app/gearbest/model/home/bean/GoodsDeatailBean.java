package com.valvato.app.gearbest.model.home.bean;

import java.io.Serializable;

/**
 * Response envelope of the goods detail request: status, message and the goods data.
 */
public class GoodsDeatailBean implements Serializable {
    private int status;
    private String msg;
    private GoodsDeatailData data;

    public void setStatus(int status) {
        this.status = status;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public GoodsDeatailData getData() {
        return data;
    }

    public void setData(GoodsDeatailData data) {
        this.data = data;
    }
}
