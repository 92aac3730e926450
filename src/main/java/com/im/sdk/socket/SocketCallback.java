/*
 * Adapts a Callback to ISocketCallback by forwarding each socket event to it unchanged.
 */
package com.im.sdk.socket;

import com.im.sdk.intf.Callback;

public class SocketCallback implements ISocketCallback {

    /**
     * Must be non-null, because invoke calls it without a check.
     */
    public final Callback delegate;

    public SocketCallback(Callback delegate) {
        this.delegate = delegate;
    }

    @Override
    public void callback(int event, Exception e, Object... args) {
        invoke(event, e, args);
    }
    public void invoke(int event, Exception e, Object... args) {
        delegate.call(event, e, args);
    }

}
