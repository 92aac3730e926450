/*
 * Holds a typing notice: a success flag and a DataBean naming the session, any message text and
 * whether typing is on. Field names follow the JSON keys in the sample above.
 */
package com.im.sdk.bean;

//{"data":{"curSessionId":"","message":"","typingStatus":true},"success":true}
public class ReceiveTypingBean {
    //curSessionId
    //message
    //typingStatus
    public DataBean data;
    //success
    public boolean success;

    public DataBean getData() {
        return data;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public static class DataBean {
        public String curSessionId;
        public String message;
        /**
         * A boolean, unlike the string fields beside it, so a value that is never set reads as
         * false.
         */
        public boolean typingStatus;

        public String getCurSessionId() {
            return curSessionId;
        }

        public String getMessage() {
            return message;
        }

        public boolean isTypingStatus() {
            return typingStatus;
        }

        public void setCurSessionId(String curSessionId) {
            this.curSessionId = curSessionId;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setTypingStatus(boolean typingStatus) {
            this.typingStatus = typingStatus;
        }
    }
}
