/*
 * Read-only holder for one request's outcome: type, request object, URL, status code, parsed data,
 * error and callback, all set by the constructor.
 */
package com.valvato.app.gearbest.support.network;

public class ApiResponse<T> {
    private int type;
    private Object requestObj;
    private String url;
    private int statusCode;
    private T data;
    private Exception error;
    private ResponseCallback callback;

    public ApiResponse(int type, Object requestObj, int statusCode, Exception error, String url, T data, ResponseCallback<T> callback) {
        this.type = type;
        this.requestObj = requestObj;
        this.url = url;
        this.statusCode = statusCode;
        // A null error becomes an Exception with an empty message, so getError never returns null.
        if (error == null) {
            error = new Exception("");
        }
        this.error = error;
        this.data = data;
        this.callback = callback;
    }

    public String getUrl() {
        return url;
    }

    public Exception getError() {
        return error;
    }

    public int getStatusCode() {
        return statusCode;
    }

    /**
     * Returned raw because the field drops the type parameter the constructor takes.
     */
    public ResponseCallback getCallback() {
        return callback;
    }

    public Object getRequestObj() {
        return requestObj;
    }

    public int getType() {
        return type;
    }

    /** The body as text: the string itself, or the parsed bean written back as JSON. */
    public String getContent() {
        return data == null || data instanceof String ? (String) data : com.alibaba.fastjson.JSON.toJSONString(data);
    }

    public T getData() {
        return data;
    }
}
