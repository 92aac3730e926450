/*
 * Static entry points over the HttpManager singleton: doPost sends a POST to an action path under
 * the API host, and doSpecialPost posts to a host the caller gives.
 */
package com.valvato.hqpay.network;

import org.json.JSONObject;

public class HttpApi {

    public static <T> void doPost(String action, JSONObject param, Class<T> tClass, ResultCallback<T> callback){
        // 2 = POST
        HttpManager.getInstance().sendRequest(2, action, param, tClass, callback);
    }


    public static void doSpecialPost(String host, JSONObject param, ResultCallback<String> callback){
        HttpManager.getInstance().postSoaRequest(host, param, callback);
    }

}
