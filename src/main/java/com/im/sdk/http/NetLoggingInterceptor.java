package com.im.sdk.http;

import com.im.sdk.log.LogUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each request with its status, time and answer while enabled.
 */
public class NetLoggingInterceptor implements Interceptor {
    public final boolean enabled;

    public NetLoggingInterceptor(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (!enabled) {
            return chain.proceed(request);
        }
        long start = System.currentTimeMillis();
        Response response = chain.proceed(request);
        LogUtil.d("NetLoggingInterceptor>>>" + request.method() + " " + request.url() + " " + response.code()
                + " " + (System.currentTimeMillis() - start) + "ms: " + response.peekBody(4096).string());
        return response;
    }
}
