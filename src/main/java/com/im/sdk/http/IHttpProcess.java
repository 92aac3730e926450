package com.im.sdk.http;

import java.util.Map;

/**
 * Runs HTTP requests; HttpProcessHelper forwards to one (OkHttpProcess unless replaced).
 */
public interface IHttpProcess {
    void get(String url, Map<String, Object> params, IHttpCallback callback);

    void get(String url, Map<String, Object> params, Map<String, String> headers, IHttpCallback callback);

    void getSync(String url, Map<String, Object> params, IHttpCallback callback);

    void getSync(String url, Map<String, Object> params, Map<String, String> headers, IHttpCallback callback);

    void post(String url, String mediaType, Map<String, Object> params, IHttpCallback callback);

    void post(String url, String mediaType, Map<String, Object> params, Map<String, String> headers, IHttpCallback callback);

    void post(String url, String mediaType, Object body, Map<String, String> headers, IHttpCallback callback);

    void postSync(String url, String mediaType, Map<String, Object> params, IHttpCallback callback);

    void postSync(String url, String mediaType, Map<String, Object> params, Map<String, String> headers, IHttpCallback callback);

    void uploadFile(String url, String mediaType, Map<String, Object> files, IHttpCallback callback);

    void uploadFile(String url, String mediaType, Map<String, Object> files, Map<String, String> headers, IHttpCallback callback);
}
