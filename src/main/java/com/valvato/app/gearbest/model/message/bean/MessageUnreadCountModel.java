package com.valvato.app.gearbest.model.message.bean;

import java.io.Serializable;

/**
 * Reply of /user/message/unread-count.
 */
public class MessageUnreadCountModel implements Serializable {
    private int status;
    private String msg;
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * num is the count of unread messages over all sources.
     */
    public static class DataBean implements Serializable {
        private int num;

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }
    }
}
