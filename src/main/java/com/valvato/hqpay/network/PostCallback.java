/*
 * Handles the response to a POST sent by HttpManager.sendRequest. A 200 reply is parsed as a JSON
 * envelope into a BaseRequest and the "data" string, then delivered by PostSuccessRunnable. Every
 * failure goes through onFailure to PostFailureRunnable. Both runnables are posted on the
 * main-thread Handler and read callback and resultType from this object.
 */
package com.valvato.hqpay.network;

import com.valvato.hqpay.model.BaseRequest;
import com.socks.library.KLog;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

class PostCallback implements Callback {
    final HttpManager httpManager;
    /**
     * The URL after checkUrl, as sent; urlBuilder holds the unchecked text, and both are used only
     * in logs.
     */
    final String url;
    final String requestParam;
    final ResultCallback callback;
    final StringBuilder urlBuilder;
    final Class resultType;

    PostCallback(HttpManager httpManager, String url, String requestParam, ResultCallback callback, StringBuilder urlBuilder, Class resultType) {
        this.httpManager = httpManager;
        this.url = url;
        this.requestParam = requestParam;
        this.callback = callback;
        this.urlBuilder = urlBuilder;
        this.resultType = resultType;
    }

    @Override
    public void onFailure(Call call, final IOException e) {
        KLog.d("App-HttpManager-HQPayHttp", "request uri:" + url + "\npostRequest param:" + requestParam);
        e.printStackTrace();
        httpManager.mainHandler.post(new PostFailureRunnable(this, e));
    }

    @Override
    public void onResponse(Call call, Response response) {
        // Logged before the status check, so failed responses show up here as well.
        KLog.d("App-HttpManager-HQPayHttp", "postRequest url:" + urlBuilder.toString() + "\npostRequest param:" + requestParam);
        try {
            // Only status 200 counts as success; the HTTP reason phrase becomes the error message.
            if (response.code() != 200) {
                KLog.d("App-HttpManager-HQPayHttp", "response error.code:" + response.code() + ";msg:" + response.message());
                onFailure(call, new IOException(response.message()));
                response.body().close();
                return;
            }
            final String responseBody = response.body().string();
            KLog.d("App-HttpManager-HQPayHttp", responseBody);

            // With no callback the body is still read, then closed below.
            if (callback != null) {
                try {
                    JSONObject json = new JSONObject(responseBody);
                    int code = json.optInt("code");
                    String message = json.optString("message");
                    final String data = json.optString("data");
                    final BaseRequest request = new BaseRequest(code, message);

                    // Posted because OkHttp runs onResponse on a worker thread.
                    httpManager.mainHandler.post(new PostSuccessRunnable(this,request,data));

                } catch (Exception e) {
                    e.printStackTrace();
                    // A body that is not a JSON object ends here and becomes an error with the
                    // parse exception as cause.
                    onFailure(call, new IOException(e));
                }
            }

            response.body().close();
        } catch (final Throwable e) {
            e.printStackTrace();
            onFailure(call, new IOException("OutOfMemoryError"));
        }
    }
}
