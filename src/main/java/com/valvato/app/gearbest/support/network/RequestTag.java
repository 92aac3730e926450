/*
 * Serializable bean of request details: API signature, request object, URL and start time, each
 * set through a plain setter.
 */
package com.valvato.app.gearbest.support.network;

import java.io.Serializable;

public class RequestTag implements Serializable {
    private String apiSign;
    /**
     * Serializing a tag also needs this object to be Serializable, which the field type does not
     * enforce.
     */
    private Object requestObj;
    private String requestUrl;
    private long beginTime;

    public String getApiSign() {
        return apiSign;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public Object getRequestObj() {
        return requestObj;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public void setApiSign(String apiSign) {
        this.apiSign = apiSign;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public void setRequestObj(Object requestObj) {
        this.requestObj = requestObj;
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }

    @Override
    public String toString() {
        // Leaves out apiSign, so a logged tag shows only the request object, URL and start time.
        return "RequestTag{" +
                "requestObj=" + requestObj +
                ", requestUrl='" + requestUrl + '\'' +
                ", beginTime=" + beginTime +
                '}';
    }
}
