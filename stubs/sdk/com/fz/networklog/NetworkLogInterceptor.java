// Stand-in for the vendor network-log module: an OkHttp interceptor that logs each request and the
// response code to android.util.Log when the options enable it.
package com.fz.networklog;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class NetworkLogInterceptor implements Interceptor {
    private final Options options;

    public interface Options {
        String getAppName();

        String getPlatform();

        String getServiceIp();

        String getVersionName();

        String getLogTag();

        boolean isEnabledLog();
    }

    public NetworkLogInterceptor(Options options) {
        this.options = options;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        if (options.isEnabledLog()) {
            String tag = options.getLogTag() != null ? options.getLogTag() : "NetworkLog";
            Log.d(tag, options.getAppName() + "/" + options.getVersionName() + " (" + options.getPlatform() + ") "
                    + request.method() + " " + request.url() + " -> " + response.code());
        }
        return response;
    }
}
