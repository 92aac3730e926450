/*
 * Decodes camera preview frames on a background looper. A decode message carries the frame bytes
 * in obj and its width and height in arg1 and arg2. A frame that is narrower than it is tall is
 * rotated first. The camera manager then turns the frame into a luminance source, and one reused
 * MultiFormatReader tries to decode it. The outcome goes back to the activity's handler as
 * decode_succeeded with the Result, or as decode_failed. A quit message stops processing and ends
 * the looper.
 */
package com.valvato.app.gearbest.model.home.manager;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.model.home.activity.CaptureActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Map;

final class CaptureDecodeHandler extends Handler {

    private final CaptureActivity activity;
    /**
     * Cleared by the quit message. After that, every later message is dropped, including decode
     * requests still in the queue.
     */
    private boolean running = true;
    private final MultiFormatReader reader;
    
    CaptureDecodeHandler(CaptureActivity activity, Map<DecodeHintType, Object> hints) {
        // The reader is created once and reused for every frame, and its hints are set only here.
        // That is why decoding uses decodeWithState, which keeps these hints, rather than the
        // plain decode call, which clears them.
        reader = new MultiFormatReader();
        reader.setHints(hints);
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(Message message) {
        if (!running) {
            return;
        }
        if (message.what == R.id.decode) {
            decodeFrame((byte[]) message.obj, message.arg1, message.arg2);
        } else if (message.what == R.id.quit) {
            running = false;
            Looper.myLooper().quit();
        }
    }
    
    private void decodeFrame(byte[] rawFrame, int width, int height) {
        Result rawResult = null;
        Handler handler;
        try {
            // The frame is turned a quarter turn: source byte j*height+i moves to
            // i*width+width-j-1. With width 2 and height 3, source byte 5 (j=1, i=2) lands at
            // index 4. Only width*height bytes are rearranged into the new array, which has the
            // full frame length.
            if (width < height) {
                // 竖屏时旋转图像数据
                byte[] rotatedData = new byte[rawFrame.length];
                for (int j = 0; j < width; j++) {
                    for (int i = 0; i < height; i++) {
                        rotatedData[i * width + width - j - 1] = rawFrame[j * height + i];
                    }
                }
                rawFrame = rotatedData;
            }

            PlanarYUVLuminanceSource source = activity.getCameraManager().buildLuminanceSource(rawFrame, width, height);
            // If the camera manager returns no source, decoding is skipped and rawResult stays
            // null, so the frame is reported as decode_failed.
            if (source != null) {
                BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));

                try {
                    rawResult = reader.decodeWithState(bitmap);
                } catch (ReaderException re) {
                    // continue
                } finally {
                    // Runs after every attempt, whether it succeeded or not, so reader state from
                    // one frame does not carry over into the next.
                    reader.reset();
                }
            }

            handler = activity == null ? null : activity.getHandler();
            if (rawResult != null) {
                if (handler != null) {
                    Message message = Message.obtain(handler, R.id.decode_succeeded, rawResult);
                    message.sendToTarget();
                }
            } else {
                if (handler != null) {
                    Message message = Message.obtain(handler, R.id.decode_failed);
                    message.sendToTarget();
                }
            }
        } catch (Exception e) {
            // Any other exception is logged and still answered with decode_failed whenever the
            // activity offers a handler.
            e.printStackTrace();
            handler = activity == null ? null : activity.getHandler();
            if (handler != null) {
                Message message = Message.obtain(handler, R.id.decode_failed);
                message.sendToTarget();
            }
        }
    }
    
}
