/*
 * Holds an end-of-talk reply: a success flag and a DataBean with a creation time, the session id,
 * cuewords and a validity value. Field names, including created_time, match the JSON keys in the
 * sample above.
 */
package com.im.sdk.bean;

//{"data":{"created_time":"2019-01-08T14:30:47.473Z","curSessionId":"c15b061f-556f-4c9b-961f-916103f499f4","cuewords":"2","isValid":"1"},"success":true}
public class ReceiveEndTalkBean {
    //"created_time":"2019-01-08T14:30:47.473Z",
    //"curSessionId":"c15b061f-556f-4c9b-961f-916103f499f4",
    //"cuewords":"2",
    //"isValid":"1"
    public DataBean data;
    //"success":true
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
        /**
         * created_time is kept as the raw timestamp text, and isValid is text such as "1" rather
         * than a boolean, so callers must parse or compare both as strings.
         */
        public String created_time;
        public String curSessionId;
        public String cuewords;
        public String isValid;

        public String getCreated_time() {
            return created_time;
        }

        public String getCuewords() {
            return cuewords;
        }

        public String getCurSessionId() {
            return curSessionId;
        }

        public String getIsValid() {
            return isValid;
        }

        public void setCreated_time(String created_time) {
            this.created_time = created_time;
        }

        public void setCuewords(String cuewords) {
            this.cuewords = cuewords;
        }

        public void setCurSessionId(String curSessionId) {
            this.curSessionId = curSessionId;
        }

        public void setIsValid(String isValid) {
            this.isValid = isValid;
        }
    }
}
