package com.im.sdk.http;

/**
 * Raw result of an HTTP request: the response body, or the failure.
 */
public interface IHttpCallback {
    void onError(Exception exception);

    void onResponse(String response);
}
