/*
 * Runs the barcode decoder on its own thread with a looper, so frames are decoded away from the
 * thread that sends them. The constructor builds the decode hints. run creates a
 * CaptureDecodeHandler on the new looper. A one-count latch makes getHandler wait until that
 * handler exists, so start must be called before getHandler or the caller blocks indefinitely.
 */
package com.valvato.app.gearbest.model.home.manager;

import android.os.Handler;
import android.os.Looper;

import com.valvato.app.gearbest.model.home.activity.CaptureActivity;
import com.gearbest.zxing.decode.BarcodeFormatSets;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ResultPointCallback;

import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public final class CaptureDecodeThread extends Thread {

    private final CaptureActivity activity;
    private final Map<DecodeHintType, Object> decodeHints;
    private Handler handler;
    private final CountDownLatch readyLatch;
    
    public CaptureDecodeThread(CaptureActivity activity, ResultPointCallback mResultCallback) {
        this.activity = activity;
        readyLatch = new CountDownLatch(1);
        decodeHints = new EnumMap<>(DecodeHintType.class);  
        // An EnumSet collapses formats that appear in more than one of the six sets, so each
        // format is listed once in POSSIBLE_FORMATS.
        Collection<BarcodeFormat> decodeFormats = EnumSet.noneOf(BarcodeFormat.class); 
        decodeFormats.addAll(BarcodeFormatSets.FIRST_FORMATS); 
        decodeFormats.addAll(BarcodeFormatSets.SECOND_FORMATS); 
        decodeFormats.addAll(BarcodeFormatSets.THIRD_FORMATS); 
        decodeFormats.addAll(BarcodeFormatSets.FOURTH_FORMATS); 
        decodeFormats.addAll(BarcodeFormatSets.FIFTH_FORMATS); 
        decodeFormats.addAll(BarcodeFormatSets.SIXTH_FORMATS); 
        decodeHints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats); 
        decodeHints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, mResultCallback);
    }
    
    public Handler getHandler() {
        try {
            // An interrupt ends the wait early, and the handler returned may then still be null.
            readyLatch.await();
        } catch (InterruptedException ignored) {
        }
        return handler;
    }
    
    @Override
    public void run() {
        Looper.prepare();
        // The handler must be created after Looper.prepare so it binds to this thread's looper.
        // Only then is the latch released for waiting callers.
        handler = new CaptureDecodeHandler(activity, decodeHints);
        readyLatch.countDown();
        Looper.loop();
    }
    
}
