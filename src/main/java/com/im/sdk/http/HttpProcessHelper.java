/*
 * Process-wide entry point for HTTP requests. Each request method forwards its arguments unchanged
 * to the processor field, which starts as an OkHttpProcess and can be swapped with
 * createProcesser. The single instance is held in the nested Internal class and is created when
 * that class is first initialized, normally on the first getInstance call. Because processor is
 * read again on every call, a swap applies to all later requests made through the helper.
 */
package com.im.sdk.http;

import java.util.Map;

/**
 * Http连接处理
 */

public final class HttpProcessHelper implements IHttpProcess {

    /**
     * Target of every delegated call; because the field is public, it can be replaced through
     * createProcesser or by direct assignment.
     */
    public IHttpProcess processor;

    private HttpProcessHelper() {
        processor = new OkHttpProcess();
    }

    public static class Internal {
        public static HttpProcessHelper instance = new HttpProcessHelper();
    }

    /**
     * 自定义请求处理器
     */
    public static void createProcesser(IHttpProcess httpProcess) {
        // A swap affects all later requests through the helper; passing null makes each later call
        // throw NullPointerException.
        getInstance().processor = httpProcess;
    }

    public static HttpProcessHelper getInstance() {
        return Internal.instance;
    }

    @Override
    public void get(String url, Map<String, Object> header, Map<String, String> params, IHttpCallback callback) {
        processor.get(url, header, params, callback);
    }

    @Override
    public void get(String url, Map<String, Object> params, IHttpCallback callback) {
        processor.get(url, params, callback);
    }

    /**
     * The sync variants forward the same way; whether a call blocks depends entirely on the
     * installed processor.
     */
    @Override
    public void getSync(String url, Map<String, Object> header, Map<String, String> params, IHttpCallback callback) {
        processor.getSync(url, header, params, callback);
    }

    @Override
    public void getSync(String url, Map<String, Object> params, IHttpCallback callback) {
        processor.getSync(url, params, callback);
    }

    /**
     * The extra Object argument is passed through untouched, and the processor decides what it
     * means.
     */
    @Override
    public void post(String url, String jsonContent, Object object, Map<String, String> header, IHttpCallback callback) {
        processor.post(url, jsonContent, object, header, callback);
    }

    @Override
    public void post(String url, String jsonContent, Map<String, Object> header, IHttpCallback callback) {
        processor.post(url, jsonContent, header, callback);
    }

    @Override
    public void post(String url, String jsonContent, Map<String, Object> params, Map<String, String> header, IHttpCallback callback) {
        processor.post(url, jsonContent, params, header, callback);
    }

    @Override
    public void postSync(String url, String jsonContent, Map<String, Object> header, IHttpCallback callback) {
        processor.postSync(url, jsonContent, header, callback);
    }

    @Override
    public void postSync(String url, String jsonContent, Map<String, Object> params, Map<String, String> header, IHttpCallback callback) {
        processor.postSync(url, jsonContent, params, header, callback);
    }

    @Override
    public void uploadFile(String url, String path, Map<String, Object> params, Map<String, String> header, IHttpCallback callback) {
        processor.uploadFile(url, path, params, header, callback);
    }

    @Override
    public void uploadFile(String url, String path, Map<String, Object> params, IHttpCallback callback) {
        processor.uploadFile(url, path, params, callback);
    }
}
