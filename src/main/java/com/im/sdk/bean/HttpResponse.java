package com.im.sdk.bean;

/**
 * Envelope of every chat API answer: {"success":true,"data":{...}} or {"success":false,"error":"..."}.
 */
public class HttpResponse<T> {
    public boolean success;
    public T data;
    public String error;

    public String getError() {
        return error;
    }

    @Override
    public String toString() {
        return "HttpResponse{success=" + success + ", data=" + data + ", error='" + error + "'}";
    }
}
