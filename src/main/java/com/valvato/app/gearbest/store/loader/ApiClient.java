/*
 * Sends requests to the "spike" and "spike/info" endpoints through the shared RequestClient. Only
 * non-empty arguments go into the query map, and results are passed straight to the caller's
 * callback.
 */
package com.valvato.app.gearbest.store.loader;

import android.content.Context;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.valvato.app.gearbest.common.config.ApiConfig;
import com.valvato.app.gearbest.support.network.RequestClient;
import com.valvato.app.gearbest.support.network.ResponseCallback;

public class ApiClient {
    private static ApiClient instance;

    private ApiClient() {
    }

    /**
     * Creates the instance on the first call; the class holds no fields besides it, so every
     * caller shares one stateless object.
     */
    public static ApiClient getInstance() {
        if (instance == null) {
            synchronized (ApiClient.class) {
                instance = new ApiClient();
            }
        }
        return instance;
    }

    /**
     * A null or empty spikeId sends the request with an empty parameter map.
     */
    public void fetchSpike(Context context, String spikeId, ResponseCallback callback) {
        ArrayMap map = new ArrayMap<>();
        if (!TextUtils.isEmpty(spikeId)) {
            map.put("id", spikeId);
        }
        RequestClient requestClient = RequestClient.getInstance(context);
        requestClient.getString("spike", map, false,
                ApiConfig.ApiVersion.API_0_9_5, callback);
    }
    /**
     * Parameter names differ from the argument names: wid is sent as "wareCode" and type as
     * "order". Each one is left out when it is null or empty.
     */
    public void fetchSpikeInfo(Context context, String id, String goodsSn, String wid, String type, ResponseCallback callback) {
        ArrayMap map = new ArrayMap<>();
        if (!TextUtils.isEmpty(id)) {
            map.put("id", id);
        }
        if (!TextUtils.isEmpty(goodsSn)) {
            map.put("goodsSn", goodsSn);
        }
        if (!TextUtils.isEmpty(wid)) {
            map.put("wareCode", wid);
        }
        if (!TextUtils.isEmpty(type)) {
            map.put("order", type);
        }
        RequestClient requestClient = RequestClient.getInstance(context);
        requestClient.getString("spike/info", map, false,
                ApiConfig.ApiVersion.API_0_9_5, callback);
    }

}
