/*
 * Reports a POST failure on the main thread as a ShowUserException carrying the IOException's
 * message, and does nothing when there is no callback.
 */
package com.valvato.hqpay.network;

import com.valvato.hqpay.controller.ShowUserException;

import java.io.IOException;

class PostFailureRunnable implements Runnable{
    final PostCallback postCallback;
    final IOException e;

    PostFailureRunnable(PostCallback postCallback, IOException e) {
        this.postCallback = postCallback;
        this.e = e;
    }

    @Override
    public void run() {
        if (postCallback.callback != null) {
            postCallback.callback.onError(new ShowUserException(e.getMessage()));
        }
    }
}
