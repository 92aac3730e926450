/*
 * Passes messages to a callback while its context lives. The context is held weakly, and once it
 * is a finishing activity, all pending messages and callbacks are dropped instead.
 */
package com.valvato.app.gearbest.support.widget.loopviewpager;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class LoopHandler extends Handler {

    private WeakReference<Context> contextRef;
    private HandlerCallback callback;

    public LoopHandler(Context context, HandlerCallback callback) {
        this.contextRef = new WeakReference<>(context);
        this.callback = callback;
    }

    @Override
    public final void handleMessage(Message msg) {
        Context context = contextRef.get();
        // If the context has already been collected, the message is ignored.
        if (context != null) {
            if (context instanceof Activity && ((Activity) context).isFinishing()) {
                this.removeCallbacksAndMessages(null);
                return;
            }
            callback.handleMessage(msg);
        }
    }

    public interface HandlerCallback {
        void handleMessage(Message msg);
    }
}
