/*
 * Declares a one-method callback that receives a non-null result of type T and returns a boolean.
 */
package com.valvato.hqpay.listener;

import androidx.annotation.NonNull;

public interface Callback<T> {

    boolean onResult(@NonNull T result);

}
