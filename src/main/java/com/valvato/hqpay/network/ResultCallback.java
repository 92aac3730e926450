/*
 * Receives either the decoded result with its envelope, or an IOException.
 */
package com.valvato.hqpay.network;

import com.valvato.hqpay.model.BaseRequest;

import java.io.IOException;

public interface ResultCallback<T> {
    void onResult(BaseRequest request, T t);
    void onError(IOException error);
}
