/*
 * Holds the SDK's single factory instance, which wraps one HQPayConfig and supplies its headers
 * and HTTP client. getHttpClient returns the client from the config if one was set. Otherwise it
 * builds a client once and caches it, choosing logging and proxy settings from the
 * EnvironmentUtils.IS_TEST flag that building the config has already set.
 */
package com.valvato.hqpay.config;

import android.content.Context;

import com.fz.networklog.NetworkLogInterceptor;
import com.fz.networklog.NetworkLogUtils;
import com.valvato.hqpay.network.HttpClientBuilders;
import com.valvato.hqpay.utils.EnvironmentUtils;

import java.net.Proxy;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class HQPayFactory {
    private HQPayConfig mConfig;
    private OkHttpClient client;

    public HQPayFactory(HQPayConfig config) {
        mConfig = config;
    }

    /**
     * Replaced by each initialize call, which drops the client cached by the previous instance.
     */
    private static HQPayFactory sInstance;

    public static void initialize(Context context, HQPayConfig config) {
        sInstance = new HQPayFactory(config);
    }

    public static HQPayFactory getInstance() {
        return sInstance;
    }

    public HQPayConfig getHQPayConfig() {
        return mConfig;
    }

    /**
     * Returns null when no config is held; otherwise it returns the config's header map, which may
     * itself be null.
     */
    public Map<String, String> getHeaders() {
        return mConfig == null ? null : mConfig.headers;
    }

    /**
     * 优先使用外界传入的 OkHttpClient，否则使用内部默认创建的
     */
    public synchronized OkHttpClient getHttpClient() {
        // 1.先判断外界传入的有没有定制
        OkHttpClient customClient = mConfig.getClient();
        // A caller-supplied client is returned unchanged, so the timeouts, proxy and log
        // interceptor below are never applied to it. This line requires a non-null config.
        if (customClient != null) return customClient;
        // 2.再判断内部有没有初始化
        if (client != null) return client;
        // 3.都没有就建造一个
        OkHttpClient.Builder builder = HttpClientBuilders.getBuilder(EnvironmentUtils.IS_TEST);

        // The network log interceptor is added only in the test environment.
        if (EnvironmentUtils.IS_TEST) {
            builder.addNetworkInterceptor(
                    new NetworkLogInterceptor(
                            new NetworkLogInterceptor.Options() {
                                @Override
                                public String getAppName() {
                                    // 客户端名称
                                    return "HQPay";
                                }

                                @Override
                                public String getPlatform() {
                                    // 平台名称
                                    return NetworkLogUtils.getPlatformName(this);
                                }

                                @Override
                                public String getServiceIp() {
                                    // 服务端 IP
                                    return "10.8.31.5";
                                }

                                @Override
                                public String getVersionName() {
                                    // 客户端版本名称
                                    return "1.8.4.8";
                                }

                                @Override
                                public String getLogTag() {
                                    // 日志tag
                                    return null;
                                }

                                // Whether logs are printed is decided by
                                // NetworkLogUtils.isSupported for these options.
                                @Override
                                public boolean isEnabledLog() {
                                    // 是否打印网络日志
                                    return NetworkLogUtils.isSupported(this);
                                }
                            }));
        }

        //超时设置
        builder.connectTimeout(30L, TimeUnit.SECONDS);
        builder.writeTimeout(30L, TimeUnit.SECONDS);
        builder.readTimeout(30L, TimeUnit.SECONDS);

        // Outside the test environment the client ignores any system proxy and connects directly.
        // Test builds keep OkHttp's default proxy selection.
        if (!EnvironmentUtils.IS_TEST) {
            builder.proxy(Proxy.NO_PROXY);
        }

        // Later calls return this cached client, even if EnvironmentUtils.IS_TEST changes
        // afterwards.
        client = builder.build();
        return client;
    }

    /**
     * Clears only the static reference, so getInstance returns null until initialize runs again,
     * while code still holding the old instance can keep using it.
     */
    public void shutDown() {
        if (sInstance != null) sInstance = null;
    }

}
