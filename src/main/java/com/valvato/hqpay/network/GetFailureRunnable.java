/*
 * Reports a GET failure on the main thread as a ShowUserException carrying the IOException's
 * message, and does nothing when the GetCallback has no callback.
 */
package com.valvato.hqpay.network;

import com.valvato.hqpay.controller.ShowUserException;

import java.io.IOException;

class GetFailureRunnable implements Runnable{
    final GetCallback getCallback;
    final IOException e;

    GetFailureRunnable(GetCallback getCallback, IOException e) {
        this.getCallback = getCallback;
        this.e = e;
    }

    @Override
    public void run() {
        if (getCallback.callback != null) {
            getCallback.callback.onError(new ShowUserException(e.getMessage()));
        }
    }
}
