/*
 * Forwards each message this Handler receives to a MessageListener it holds only through a weak
 * reference, so messages that arrive after the listener is garbage-collected are dropped.
 */
package com.valvato.app.gearbest.util;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 解决Handler的内存泄漏
 */
public class WeakListenerHandler extends Handler {
    private WeakReference<MessageListener> msgListener;

    public WeakListenerHandler(MessageListener listener) {
        msgListener = new WeakReference<>(listener);
    }

    @Override
    public void handleMessage(Message msg) {
        MessageListener listener = msgListener.get();
        // get() returns null once the listener has been collected; the message is then ignored
        // without error.
        if (listener != null) {
            listener.handleMsg(msg);
        }
    }

    public interface MessageListener {
        void handleMsg(Message msg);
    }
}
