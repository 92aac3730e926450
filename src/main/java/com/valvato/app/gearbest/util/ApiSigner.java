package com.valvato.app.gearbest.util;

import com.valvato.app.gearbest.support.network.HttpManager;

import org.json.JSONObject;

/**
 * Signature of a request body for the signed API host: the MD5 of the method name and the body.
 */
public class ApiSigner {

    public static String sign(JSONObject json, HttpManager.HttpMethod method) {
        return Md5Util.md5(method.name() + (json == null ? "" : json.toString()));
    }
}
