/*
 * Builds OkHttp requests, sends them asynchronously and reports results to a ResultCallback.
 * sendRequest and postSoaRequest add a "sid" from HQPay to the JSON parameters, attach the headers
 * from getRequestBuilder and use the shared HQPay client. postFormRequest builds its own client
 * and plain request instead. Results are moved from OkHttp's worker threads to the main thread
 * through mainHandler, except postSoaRequest's success result, which runs on the worker thread.
 * Errors thrown before a call is enqueued are caught and reported through onError on the main
 * thread.
 */
package com.valvato.hqpay.network;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.fz.networklog.NetworkLogInterceptor;
import com.fz.networklog.NetworkLogUtils;
import com.valvato.hqpay.HQPay;
import com.valvato.hqpay.config.HQPayConfig;
import com.valvato.hqpay.controller.ShowUserException;
import com.valvato.hqpay.model.BankCardResultBean;
import com.valvato.hqpay.model.BaseRequest;
import com.valvato.hqpay.utils.HostUtils;
import com.valvato.hqpay.utils.JSONUtil;
import com.socks.library.KLog;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpManager {

    /**
     * Content type of the JSON bodies sent by sendRequest and postSoaRequest.
     */
    public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");

    private static volatile HttpManager instance;

    /**
     * Double-checked lazy creation; the field is volatile.
     */
    public static HttpManager getInstance() {
        if (instance == null) {
            synchronized (HttpManager.class) {
                if (instance == null) {
                    instance = new HttpManager();
                }
            }
        }
        return instance;
    }

    public static String checkUrl(StringBuilder url){
        // A null builder becomes an empty string, which the String overload returns unchanged.
        return checkUrl(url == null ? "" : url.toString());
    }

    public static String checkUrl(String url){
        if (!TextUtils.isEmpty(url) && (!url.toLowerCase().startsWith("http"))) {
            url = "https://" + url;
        }
        return url;
    }

    /**
     * Returns a fresh builder preloaded with every HQPay.getHeader() entry; a null or empty map
     * adds no headers, and callers still set the method and URL.
     */
    public Request.Builder getRequestBuilder() {
        Headers.Builder builder = new Headers.Builder();
        Map<String, String> header = HQPay.getHeader();
        if (header != null && !header.isEmpty()) {
            Set<String> strings = header.keySet();
            for (String key : strings) {
                KLog.d("=====" + key + "===" + header.get(key));
                // add appends instead of replacing, and it throws for a name or value it rejects;
                // in the send methods that exception reaches their outer catch.
                builder.add(key, header.get(key));
            }
        }
        return new Request.Builder().headers(builder.build());
    }

    /**
     * Bound to the main Looper, so every posted Runnable runs on the UI thread; the callback and
     * runnable classes use this field directly.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * method 2 sends a POST with the JSON body and method 1 sends a GET with the parameters as
     * query string; any other value sends nothing and calls neither callback method.
     */
    public <T> void sendRequest(int method, String url, JSONObject params, final Class<T> resultType, final ResultCallback<T> callback) {
        try {
            final StringBuilder urlBuilder = new StringBuilder();
            // No separator is added before "api/", so a host of "H/" and a url of "pay" give
            // "H/api/v1/pay".
            urlBuilder.append(HostUtils.getHost());
            urlBuilder.append("api/");
            urlBuilder.append("v1/");
            urlBuilder.append(url);
            KLog.d("===" + urlBuilder);
            // A null params is replaced, but a caller's object is changed in place by the put
            // below.
            if (params == null) {
                params = new JSONObject();
            }

            String sign = "";
            try {
                params.put("sid", HQPay.getUUID());
                // If put throws, sign stays empty and that empty text is used as body and log
                // value.
                sign = params.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }

            final String requestParam = sign;
            // Built for both methods, but only the POST branch sends it; the GET branch passes
            // requestParam only for logging.
            final RequestBody requestBody = RequestBody.create(JSON_MEDIA_TYPE, requestParam);

            Request request;
            OkHttpClient client = HQPay.getClient();
            switch (method) {
                // POST
                case 2:
                    final String postUrl = checkUrl(urlBuilder);
                    request = getRequestBuilder().post(requestBody).url(postUrl).build();
                    // PostCallback gets both the checked URL and the raw builder, and logs each in
                    // different places.
                    client.newCall(request).enqueue(new PostCallback(this,postUrl,requestParam,callback,urlBuilder,resultType));
                    break;

                // GET
                case 1:
                    JSONObject finalParams = params;
                    // HttpUrl.parse returns null for text it cannot parse; the resulting
                    // NullPointerException goes to the outer catch and becomes onError.
                    HttpUrl.Builder httpBuilder = HttpUrl.parse(checkUrl(urlBuilder)).newBuilder();
                    if (finalParams != null) {
                        try {
                            // The "sid" added above becomes a query parameter too; the first
                            // getString that throws ends the loop, so the remaining keys are left
                            // out.
                            Iterator<String> keys = finalParams.keys();
                            while (keys.hasNext()){
                                String key = keys.next();
                                httpBuilder.addQueryParameter(key, finalParams.getString(key));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                    HttpUrl mHttpUrl = httpBuilder.build();
                    request = getRequestBuilder().get().url(mHttpUrl).build();
                    client.newCall(request).enqueue(new GetCallback(this,urlBuilder,requestParam,callback,resultType));
                    break;
            }

        } catch (final Exception e) {
            // Runs on the caller's thread when building or enqueueing fails; posting keeps onError
            // on the main thread.
            e.printStackTrace();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onError(new ShowUserException(e.getMessage()));
                    }
                }
            });
        }
    }

    /**
     * Posts JSON to a full URL from the caller, not a path under HostUtils.getHost(), and always
     * decodes "data" as a String.
     */
    public void postSoaRequest(final String url, JSONObject params, final ResultCallback<String> callback) {
        try {
            if (params == null) {
                params = new JSONObject();
            }

            String sign = "";
            try {
                params.put("sid", HQPay.getUUID());
                // Besides sid, every body gets a fixed version string and, when a config exists,
                // its soaRequestUrl under "url"; these overwrite caller values with the same keys.
                params.put("version", "1.8.4.8");
                HQPayConfig hqConfig = HQPay.getHQConfig();
                if (hqConfig != null) {
                    params.put("url", hqConfig.soaRequestUrl);
                }
                sign = params.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            final String requestParam = sign;
            final RequestBody requestBody = RequestBody.create(JSON_MEDIA_TYPE, requestParam);
            Request request = getRequestBuilder().post(requestBody).url(checkUrl(url)).build();

            HQPay.getClient().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {
                    KLog.d("App-HttpManager-HQPayHttp","request uri:" + url + "\npostRequest param:" + requestParam);
                    e.printStackTrace();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onError(new ShowUserException(e.getMessage()));
                            }
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        // Only status 200 counts as success; onFailure is called directly on this
                        // worker thread and posts the error.
                        if (response.code() != 200) {
                            KLog.d("App-HttpManager-HQPayHttp","response error.code:" + response.code() + ";msg:" + response.message());
                            onFailure(call, new IOException(response.message()));
                            response.body().close();
                            return;
                        }
                        KLog.d("App-HttpManager-HQPayHttp","postRequest url:" + url + "\npostRequest param:" + requestParam);
                        String responseBody = response.body().string();
                        KLog.d("App-HttpManager-HQPayHttp",responseBody);

                        // onResult below is called on OkHttp's worker thread, not through
                        // mainHandler, so the callback runs off the main thread.
                        if (callback != null) {
                            try {
                                JSONObject json = new JSONObject(responseBody);
                                int code = json.optInt("code");
                                String message = json.optString("message");
                                final String data = json.optString("data");

                                final BaseRequest request = new BaseRequest(code,message);

                                // data is decoded as a String; a parse error is logged and
                                // reported to the callback as a failure.
                                callback.onResult(request,JSONUtil.jsonToObject(data,String.class));

                            } catch (Exception e) {
                                e.printStackTrace();
                                // An exception thrown inside callback.onResult also lands here, so
                                // a callback can see onError after onResult.
                                onFailure(call, new IOException(e.getMessage()));
                            }
                        }

                        response.body().close();
                    } catch (final Throwable e) {
                        e.printStackTrace();
                        // Any Throwable is reported with one fixed message, whatever its real
                        // type.
                        onFailure(call, new IOException("OutOfMemoryError"));
                    }
                }
            });
        } catch (final Exception e) {
            e.printStackTrace();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onError(new ShowUserException(e.getMessage()));
                    }
                }
            });
        }
    }

    /**
     * 方式表单方式提交
     * @param url ：请求地址
     * @param param：请求参数
     */
    public void postFormRequest(final String url, String param, final ResultCallback callback){
        try {
            // A new client is built on every call instead of using HQPay.getClient(), so the
            // shared client's settings do not apply; only a test configuration adds the network
            // log interceptor.
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            HQPayConfig hqConfig = HQPay.getHQConfig();
            if(hqConfig != null && hqConfig.isTestEnv){
                builder.addNetworkInterceptor(new NetworkLogInterceptor(new NetworkLogInterceptor.Options() {
                    @Override
                    public String getLogTag() {
                        return null;
                    }

                    @Override
                    public boolean isEnabledLog() {
                        return NetworkLogUtils.isSupported(this);
                    }

                    @Override
                    public String getServiceIp() {
                        return "10.8.31.5";
                    }

                    @Override
                    public String getPlatform() {
                        return NetworkLogUtils.getPlatformName(this);
                    }

                    @Override
                    public String getAppName() {
                        return "HQPay";
                    }

                    @Override
                    public String getVersionName() {
                        // Same literal as the "version" field that postSoaRequest sends.
                        return "1.8.4.8";
                    }
                }));
            }
            OkHttpClient mOkHttpClient = builder.build();

            MediaType parse = MediaType.parse("application/x-www-form-urlencoded");
            // param is sent verbatim under the form content type, so the caller must supply
            // already encoded form text.
            RequestBody requestBody = RequestBody.create(parse, param);
            // A plain Request.Builder, so none of the HQPay headers from getRequestBuilder are
            // sent.
            Request request = new Request.Builder().post(requestBody).url(checkUrl(url)).build();
            mOkHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {
                    if(callback != null){
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Unlike the other methods, the original IOException reaches
                                // onError without being wrapped in ShowUserException.
                                callback.onError(e);
                            }
                        });
                    }
                }

                @Override
                public void onResponse(final Call call, Response response) throws IOException {
                    try {
                        if (response.code() != 200) {
                            KLog.d("App-HttpManager-HQPayHttp","response error.code:" + response.code() + ";msg:" + response.message());
                            onFailure(call, new IOException(response.message()));
                            response.body().close();
                            return;
                        }
                        final String responseBody = response.body().string();
                        KLog.d("App-HttpManager-HQPayHttp",responseBody);

                        if (callback != null) {
                            try {
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The whole body, not an envelope "data" field, is
                                        // converted to BankCardResultBean, and request is null.
                                        // The conversion runs later on the main thread, so the
                                        // surrounding catch never sees its exceptions.
                                        callback.onResult(null,JSONUtil.jsonToObject(responseBody,BankCardResultBean.class));
                                    }
                                });

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        response.body().close();
                    } catch (final Throwable e) {
                        e.printStackTrace();
                        onFailure(call, new IOException("OutOfMemoryError"));
                    }
                }
            });
        } catch (final Exception e) {
            e.printStackTrace();
            // Setup errors are posted so that onError runs on the main thread.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onError(new ShowUserException(e.getMessage()));
                    }
                }
            });
        }
    }
}
