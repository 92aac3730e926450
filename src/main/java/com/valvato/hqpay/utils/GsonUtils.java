/*
 * The one Gson instance that payment-service answers are parsed with.
 */
package com.valvato.hqpay.utils;

import com.google.gson.Gson;

public class GsonUtils {
    private static final Gson GSON = new Gson();

    public static Gson getGson() {
        return GSON;
    }
}
