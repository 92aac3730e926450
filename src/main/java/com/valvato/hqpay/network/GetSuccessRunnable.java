/*
 * On the main thread, passes the envelope's "data" text to the callback, unchanged when resultType
 * is String and otherwise converted by JSONUtil.jsonToObject.
 */
package com.valvato.hqpay.network;

import com.valvato.hqpay.model.BaseRequest;
import com.valvato.hqpay.utils.JSONUtil;

class GetSuccessRunnable implements Runnable{
    final GetCallback getCallback;
    final BaseRequest request;
    final String body;

    GetSuccessRunnable(GetCallback getCallback, BaseRequest request, String body) {
        this.getCallback = getCallback;
        this.request = request;
        this.body = body;
    }

    @Override
    public void run() {
        // Needs no null check on callback, because GetCallback posts this runnable only when
        // callback is non-null.
        if (getCallback.resultType.getName().equals(String.class.getName())) {
            getCallback.callback.onResult(request, body);
        } else {
            getCallback.callback.onResult(request, JSONUtil.jsonToObject(body, getCallback.resultType));
        }
    }
}
