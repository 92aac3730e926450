package com.valvato.app.gearbest.model.message.bean;

import java.io.Serializable;

/**
 * Reply of /user/message/source-unread-count: unread messages per message source.
 */
public class MessageSourceUnreadCountModel implements Serializable {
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
     * One count per source key, named as the msg_source values of the message list.
     */
    public static class DataBean implements Serializable {
        private int order;
        private int gbsite_custom;
        private int weCommunication;

        public int getOrder() {
            return order;
        }

        public void setOrder(int order) {
            this.order = order;
        }

        public int getGbsite_custom() {
            return gbsite_custom;
        }

        public void setGbsite_custom(int gbsite_custom) {
            this.gbsite_custom = gbsite_custom;
        }

        public int getWeCommunication() {
            return weCommunication;
        }

        public void setWeCommunication(int weCommunication) {
            this.weCommunication = weCommunication;
        }
    }
}
