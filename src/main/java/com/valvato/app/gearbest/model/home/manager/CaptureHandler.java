/*
 * Receives ZXing decode results on the main thread for the capture screen. Construction starts the
 * decode thread and camera preview and requests the first frame. A failed decode sends the decode
 * thread another preview frame, and a success hands the result to the activity. quitSynchronously
 * stops the preview, tells the decode thread to quit, waits briefly for it and drops pending
 * results.
 */
package com.valvato.app.gearbest.model.home.manager;

import android.os.Handler;
import android.os.Message;

import com.gearbest.zxing.camera.CameraManager;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.model.home.activity.CaptureActivity;
import com.google.zxing.Result;

public final class CaptureHandler extends Handler {

    private static final String TAG = CaptureHandler.class.getSimpleName();

    private final CaptureActivity activity;
    private final CaptureDecodeThread decodeThread;
    /**
     * PREVIEW while a frame is out for decoding, SUCCESS after a result, DONE after quitting.
     * restartPreviewAndDecode acts only from SUCCESS, which is why the constructor starts there.
     */
    private DecodeState state;
    private final CameraManager cameraManager;

    private enum DecodeState {
        PREVIEW,
        SUCCESS,
        DONE
    }

    public CaptureHandler(CaptureActivity activity, CameraManager cameraManager) {
        this.activity = activity;
        decodeThread = new CaptureDecodeThread(activity, new ViewfinderPointCallback(activity.getViewfinderView()));
        decodeThread.start();
        state = DecodeState.SUCCESS;
        this.cameraManager = cameraManager;
        cameraManager.startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        int i = message.what;
        if (i == R.id.decode_succeeded) {
            state = DecodeState.SUCCESS;
            Result result = (Result) message.obj;
            activity.handleDecode(result);
        } else if (i == R.id.decode_failed) {
            state = DecodeState.PREVIEW;
            cameraManager.requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
        }
    }

    public void quitSynchronously() {
        state = DecodeState.DONE;
        cameraManager.stopPreview();
        Message quit = Message.obtain(decodeThread.getHandler(), R.id.quit);
        quit.sendToTarget();
        try {
            // Waits at most 500 ms so closing the screen does not block on the decode thread; an
            // interrupt just ends the wait.
            decodeThread.join(500L);
        } catch (InterruptedException e) {
        }

        // Drops results queued during the quit so none reach the activity afterwards.
        removeMessages(R.id.decode_succeeded);
        removeMessages(R.id.decode_failed);
    }

    private void restartPreviewAndDecode() {
        if (state == DecodeState.SUCCESS) {
            state = DecodeState.PREVIEW;
            cameraManager.requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
            activity.drawViewfinder();
        }
    }

}
