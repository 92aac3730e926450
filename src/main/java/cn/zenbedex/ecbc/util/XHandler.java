/*
 * Starts one named background thread with a looper when the class loads, and lets callers queue
 * runnables on it; posted work runs one at a time in posting order.
 */
package cn.zenbedex.ecbc.util;

import android.os.Handler;
import android.os.HandlerThread;

public class XHandler {
    /**
     * UploadTask compares thread names with this exact string to decide whether to run inline.
     */
    private final static String TAG = "TdEcbcHandler";
    private final static HandlerThread WORKING_THREAD;
    private final static Handler WORKING_HANDLER;
    static {
        WORKING_THREAD = new HandlerThread(TAG);
        WORKING_THREAD.start();
        WORKING_HANDLER = new Handler(WORKING_THREAD.getLooper());
    }

    private XHandler() {
    }

    public static void runOnWorkingThread(Runnable runnable) {
        WORKING_HANDLER.post(runnable);
    }
}
