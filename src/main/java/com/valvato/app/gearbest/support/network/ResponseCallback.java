/*
 * Result callback: onSuccess gets the typed response, onFailure a possibly null exception.
 */
package com.valvato.app.gearbest.support.network;

import androidx.annotation.Nullable;

public interface ResponseCallback<T> {
    void onSuccess(int type, @Nullable Object requestObj, int code, T response);

    void onFailure(int type, @Nullable Object requestObj, int code, @Nullable Exception e);
}
