package cn.zenbedex.ecbc.upload;

import java.nio.charset.StandardCharsets;

import org.json.JSONArray;

import cn.zenbedex.ecbc.model.TrackEvent;
import cn.zenbedex.ecbc.util.ThreadHelper;

public class EventBatcher implements Runnable {
    private static final int maxBatchSize = 10;
    private static final int maxBatchBytes = 10 * 1024;

    private JSONArray pending;

    public EventBatcher() {
        pending = new JSONArray();
    }

    private boolean isOnHandlerThread() {
        return "TdEcbcHandler".equals(Thread.currentThread().getName());
    }

    @Override
    public void run() {
        flushNow();
    }

    private void flushIfFull() {
        if (pending.length() >= maxBatchSize) {
            flushNow();
            return;
        }

        String data = pending.toString();
        byte[] bytes = data.getBytes(StandardCharsets.UTF_8);
        if (bytes.length > maxBatchBytes) {
            sendPending();
        }
    }

    private void sendPending() {
        EventUploader uploader = new EventUploader();
        boolean ok = uploader.upload(pending.toString());
        if (ok) {
            this.pending = new JSONArray();
        }
    }

    public void enqueue(final TrackEvent event) {
        if (isOnHandlerThread()) {
            pending.put(event.toJson());
            flushIfFull();
        } else {
            ThreadHelper.post(new Runnable() {
                @Override
                public void run() {
                    pending.put(event.toJson());
                    flushIfFull();
                }
            });
        }
    }

    public void flushNow() {
        if (isOnHandlerThread()) {
            if (pending.length() > 0) {
                sendPending();
            }
        } else {
            ThreadHelper.post(new Runnable() {
                @Override
                public void run() {
                    if (pending.length() > 0) {
                        sendPending();
                    }
                }
            });
        }
    }

    public void enqueueAndSend(final TrackEvent event) {
        if (isOnHandlerThread()) {
            pending.put(event.toJson());
            sendPending();
        } else {
            ThreadHelper.post(new Runnable() {
                @Override
                public void run() {
                    pending.put(event.toJson());
                    sendPending();
                }
            });
        }
    }
}
