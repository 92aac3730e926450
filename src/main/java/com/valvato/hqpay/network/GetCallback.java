/*
 * Handles the OkHttp response to a GET request sent by HttpManager.sendRequest and delivers the
 * outcome to a ResultCallback on the main thread. A 200 reply is read as a JSON envelope. Its
 * "code" and "message" become a BaseRequest, and its "data" string goes to GetSuccessRunnable.
 * Every other outcome passes through onFailure, which posts a GetFailureRunnable. Both runnables
 * read callback and resultType from this object.
 */
package com.valvato.hqpay.network;

import com.valvato.hqpay.model.BaseRequest;
import com.socks.library.KLog;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

class GetCallback implements Callback {
    final HttpManager httpManager;
    /**
     * Unchecked URL text, used only in log lines.
     */
    final StringBuilder urlBuilder;
    /**
     * The JSON text sendRequest built; the GET carried its parameters in the query string, so this
     * value only appears in logs.
     */
    final String requestParam;
    final ResultCallback callback;
    final Class resultType;

    GetCallback(HttpManager httpManager, StringBuilder urlBuilder, String requestParam, ResultCallback callback, Class resultType) {
        this.httpManager = httpManager;
        this.urlBuilder = urlBuilder;
        this.requestParam = requestParam;
        this.callback = callback;
        this.resultType = resultType;
    }


    @Override
    public void onFailure(Call call, final IOException e) {
        e.printStackTrace();
        KLog.d("App-HttpManager-HQPayHttp", "postRequest url:" + urlBuilder.toString() + "\npostRequest param:" + requestParam);

        // OkHttp calls this on a worker thread, so the error is posted to the main-thread Handler
        // before the callback sees it.
        httpManager.mainHandler.post(new GetFailureRunnable(this,e));
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        try {
            // Any status other than exactly 200, other 2xx codes included, counts as a failure
            // whose message is the HTTP reason phrase.
            if (response.code() != 200) {
                KLog.d("App-HttpManager-HQPayHttp", "response error.code:" + response.code() + ";msg:" + response.message());
                onFailure(call, new IOException(response.message()));
                response.body().close();
                return;
            }
            KLog.d("App-HttpManager-HQPayHttp", "postRequest url:" + urlBuilder.toString() + "\npostRequest param:" + requestParam);
            final String responseBody = response.body().string();
            KLog.d("App-HttpManager-HQPayHttp", responseBody);

            // With no callback the body is still read and then closed below.
            if (callback != null) {
                try {
                    JSONObject json = new JSONObject(responseBody);
                    // optInt and optString give 0 and an empty string for missing keys, so an
                    // envelope without them still yields a BaseRequest.
                    int code = json.optInt("code");
                    String message = json.optString("message");
                    final String data = json.optString("data");
                    final BaseRequest request = new BaseRequest(code, message);

                    httpManager.mainHandler.post(new GetSuccessRunnable(this,request,data));
                } catch (Exception e) {
                    e.printStackTrace();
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
