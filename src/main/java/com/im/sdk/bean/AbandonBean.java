package com.im.sdk.bean;

//{"success":true,"data":{"created_time":1546957847473,"curSessionId":"...","cuewords":"...","isValid":"true"}}
public class AbandonBean {
    public boolean success;
    public DataBean data;

    public static class DataBean {
        public long created_time;
        public String curSessionId;
        public String cuewords;
        public String isValid;
    }
}
