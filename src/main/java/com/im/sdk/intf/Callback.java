/*
 * Single callback shape carrying a status code, an error and results.
 */
package com.im.sdk.intf;

public interface Callback {

    void call(int code, Exception e, Object... result);
}
