/*
 * A Handler base class that holds its context only weakly, so queued messages do not keep it
 * alive. It passes each message to processMessage only while that context still exists. If the
 * context is a finishing Activity, every pending callback and message is removed and the current
 * one is dropped.
 */
package com.valvato.app.gearbest.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public abstract class WeakHandler extends Handler {

    private WeakReference<Context> contextRef;

    public WeakHandler(Context context) {
        contextRef = new WeakReference<>(context);
    }

    public WeakHandler(Context context, Looper looper) {
        super(looper);
        contextRef = new WeakReference<>(context);
    }

    @Override
    public final void handleMessage(Message msg) {
        Context context = contextRef.get();
        if (context != null) {
            if (context instanceof Activity) {
                if (((Activity) context).isFinishing()) {
                    removeCallbacksAndMessages(null);
                    return;
                }
            }
            processMessage(msg);
        }
    }

    public abstract void processMessage(Message msg);

}
