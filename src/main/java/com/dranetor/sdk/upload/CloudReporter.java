/*
 * Sends one JSON event string per call as an asynchronous OkHttp POST to Endpoints.pushUrl. It
 * logs the request and its result through DebugLog and passes the outcome to an optional
 * HttpCallback. The constructor chooses the client once from config.debug. Both callbacks run on
 * OkHttp's threads, not the caller's.
 */
package com.dranetor.sdk.upload;

import android.text.TextUtils;

import com.dranetor.sdk.core.HttpConstants;
import com.dranetor.sdk.core.SdkConfig;
import com.dranetor.sdk.net.HttpCallback;
import com.dranetor.sdk.util.DebugLog;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public final class CloudReporter{
    private OkHttpClient client;
    private SdkConfig config;
    public CloudReporter(SdkConfig config) {
        this.config=config;
        // In debug mode every request passes through LoggingInterceptor, which also forwards the
        // request and the response to the remote log server.
        if(config.debug){
            client = new OkHttpClient.Builder()
                    .addInterceptor(new LoggingInterceptor(this.config))
                    .build();
        }else{
            client = new OkHttpClient();
        }
    }

    /**
     * Returns the event_name field for the log lines. The fallback text is returned when the field
     * is absent or the string is not a JSON object.
     */
    private String extractEventName(String jsonStr){
        try{
            JSONObject jsonObject=new JSONObject(jsonStr);
            return jsonObject.optString("event_name","EventName UnKnow");
        }catch (Exception e){}
        return "EventName UnKnow";
    }

    /**
     * 上报缓存数据
     * @param params 上报的数据
     * @param httpCallback 请求回调，可为空
     */
    public void post(final String params, final HttpCallback httpCallback) {
        // A null or empty payload sends nothing and calls neither callback method.
        if(params==null || TextUtils.isEmpty(params)){
            return;
        }
        Request request = new Request.Builder()
                .url(Endpoints.pushUrl)
                .addHeader("x-akamai-receipt", "chook-app")
                .post(RequestBody.create(HttpConstants.JSON_MEDIA_TYPE, params))
                .build();
        // enqueue returns at once, and one of the two methods below runs when the call ends.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                try {
                    DebugLog.log(config.debug, "GlaDataPost_1.1.0", "Current EventName:"+extractEventName(params));
                    DebugLog.log(config.debug, "GlaDataPost_1.1.0", "request url:"+call.request().url().toString());
                    DebugLog.log(config.debug,"GlaDataPost_1.1.0","request params:"+params);
                    DebugLog.log(config.debug, "GlaDataPost_1.1.0","respond result:"+e.getMessage());
                    if (httpCallback != null) {
                        httpCallback.onFailure(call,e);
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (response!=null && response.body() != null) {
                        DebugLog.log(config.debug, "GlaDataPost_1.1.0", "Current EventName:"+extractEventName(params));
                        DebugLog.log(config.debug, "GlaDataPost_1.1.0", "request url:"+call.request().url().toString());
                        DebugLog.log(config.debug,"GlaDataPost_1.1.0","request params:"+params);
                        try {
                            // string() reads the whole body and closes it, so the response passed
                            // on to the callback can no longer be read.
                            DebugLog.log(config.debug, "GlaDataPost_1.1.0","respond result:"+response.body().string());
                        } catch (IOException readError) {
                            readError.printStackTrace();
                            if (httpCallback != null) {
                                // A body that cannot be read counts as a failure, and the success
                                // callback is then skipped.
                                httpCallback.onFailure(call, readError);
                            }
                            return;
                        }
                    }
                    // Only a response the server accepted reaches the callback.
                    if (httpCallback != null && response.isSuccessful()) {
                        httpCallback.onResponse(call,response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }




}
