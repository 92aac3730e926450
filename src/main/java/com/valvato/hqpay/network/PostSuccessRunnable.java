/*
 * On the main thread, passes the envelope's "data" to the callback, unchanged when resultType is
 * String and otherwise through JSONUtil.jsonToObject.
 */
package com.valvato.hqpay.network;

import com.valvato.hqpay.model.BaseRequest;
import com.valvato.hqpay.utils.JSONUtil;

class PostSuccessRunnable implements Runnable{

    final PostCallback postCallback;
    final BaseRequest request;
    final String body;

    PostSuccessRunnable(PostCallback postCallback, BaseRequest request, String body) {
        this.postCallback = postCallback;
        this.request = request;
        this.body = body;
    }

    @Override
    public void run() {
        // Needs no null check on callback, because PostCallback posts this runnable only when
        // callback is non-null.
        if(postCallback.resultType.getName().equals(String.class.getName())){
            postCallback.callback.onResult(request,body);
        }else {
            postCallback.callback.onResult(request, JSONUtil.jsonToObject(body, postCallback.resultType));
        }
    }
}
