/*
 * Callback fired with an event code, an error and socket payload.
 */
package com.im.sdk.socket;

public interface ISocketCallback {
    void callback(int event, Exception e, Object... args);
}
