package com.valvato.app.gearbest.model.home.bean;

import java.io.Serializable;

/**
 * Reply of the activity share report: status and the reward the share earned.
 */
public class ShareResultModel implements Serializable {
    private int status;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "ShareResultModel{status=" + status + ", data=" + data + '}';
    }

    public static class DataBean implements Serializable {
        private String shareSpecialType;
        private String presentVal;

        public String getShareSpecialType() {
            return shareSpecialType;
        }

        public void setShareSpecialType(String shareSpecialType) {
            this.shareSpecialType = shareSpecialType;
        }

        public String getPresentVal() {
            return presentVal;
        }

        public void setPresentVal(String presentVal) {
            this.presentVal = presentVal;
        }

        @Override
        public String toString() {
            return "DataBean{shareSpecialType=" + shareSpecialType + ", presentVal=" + presentVal + '}';
        }
    }
}
