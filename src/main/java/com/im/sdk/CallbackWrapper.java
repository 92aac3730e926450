/*
 * Base adapter that forwards SDK events to a caller's Callback through a SoftReference, so the
 * wrapper does not keep the caller reachable. Once the referent is cleared, notifications are
 * dropped. Subclasses use the shared Gson and the notify helpers to deliver typed results.
 */
package com.im.sdk;

import com.google.gson.Gson;
import com.im.sdk.gson.GsonFactory;
import com.im.sdk.intf.Callback;
import com.im.sdk.utils.ImUtils;
import com.socks.library.KLog;

import java.lang.ref.SoftReference;

import org.json.JSONObject;

// 以软引用持有回调
public class CallbackWrapper implements Callback {
    public static final String TAG = "com.im.sdk.CallbackWrapper";
    public final SoftReference<Callback> callbackRef;
    public final Gson gson;
    
    public CallbackWrapper(Callback callback) {
        this(callback, GsonFactory.create());
    }

    public CallbackWrapper(Callback callback, Gson gson) {
        this.gson = gson;
        callbackRef = new SoftReference<Callback>(callback);
    }

    public void notifyError(int event, Exception exception) {
        Callback callback = callbackRef.get();
        KLog.d("SdkManager>>onError>>>" + "callback:" + callback);
        if (callback != null) {
            callback.call(event, exception);
        }
    }

    /**
     * Returns whether the callback was still reachable and received the event, so callers can tell
     * a delivered result from a dropped one.
     */
    public boolean notifyCallback(int event, Object arg0, Exception exception) {
        Callback callback = callbackRef.get();
        KLog.d("SdkManager>>checkCallback>>>" + "callback:" + callback);
        if (callback != null) {
            callback.call(event, exception, arg0);
            return true;
        }
        return false;
    }

    @Override
    public void call(int event, Exception exception, Object... args) {
        // By default the argument picked by ImUtils.checkArgs is passed through unchanged.
        Object arg0 = ImUtils.checkArgs(args);
        notifyCallback(event, arg0, exception);
    }


    public boolean isJsonObject(Object arg) {
        return arg instanceof JSONObject;
    }
}
