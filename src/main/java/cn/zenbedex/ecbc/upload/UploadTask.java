/*
 * Collects event JSON in one array and sends it through UploadData at ten events, at more than 10
 * KB of UTF-8 text, on a timer tick, or on a forced call. Each public entry point runs its work
 * directly when already on the handler thread and otherwise posts it there, so the array is
 * touched from that one thread. The array is replaced only after a send reports true; otherwise
 * the events stay for the next attempt.
 */
package cn.zenbedex.ecbc.upload;

import cn.zenbedex.ecbc.entity.UploadEventInfo;
import cn.zenbedex.ecbc.util.XHandler;

import java.nio.charset.StandardCharsets;

import org.json.JSONArray;

public class UploadTask implements Runnable {

    private JSONArray mCurrentInfoArray = new JSONArray();
    private static final int MAX_SIZE = 10 * 1024;
    private static final int EVENT_UPLOAD_SIZE = 10;

    private boolean isCurrentThreadXHandler() {
        // Recognizes the handler thread by the name XHandler gives it; the two strings must match,
        // or every call is posted instead of run inline.
        return "TdEcbcHandler".equals(Thread.currentThread().getName());
    }

    private void tryUpload() {
        // With nine events only the size check applies, and more than 10240 bytes sends at once;
        // at ten or more events the flush path is taken.
        if (mCurrentInfoArray.length() < EVENT_UPLOAD_SIZE) {
            if (mCurrentInfoArray.toString().getBytes(StandardCharsets.UTF_8).length > MAX_SIZE) {
                uploadData();
            }
        } else {
            forceUpload();
        }

    }

    private void uploadData() {
        UploadData uploadData = new UploadData();
        boolean uploadSuccess = uploadData.upload(mCurrentInfoArray.toString());
        if (uploadSuccess) {
            // A fresh array drops the sent events; on false the same array, with new events added,
            // is sent next time.
            mCurrentInfoArray = new JSONArray();
        }
    }

    public void addItem(final UploadEventInfo info) {
        if (isCurrentThreadXHandler()) {
            mCurrentInfoArray.put(info.toJson());
            tryUpload();
        } else {
            XHandler.runOnWorkingThread(new Runnable() {
                @Override
                public void run() {
                    mCurrentInfoArray.put(info.toJson());
                    tryUpload();
                }
            });
        }
    }

    public void forceUpload() {
        if (isCurrentThreadXHandler()) {
            // Empty batches are not sent, so timer ticks with no events make no request.
            if (mCurrentInfoArray.length() > 0) {
                uploadData();
            }
        } else {
            XHandler.runOnWorkingThread(new Runnable() {
                @Override
                public void run() {
                    if (mCurrentInfoArray.length() > 0) {
                        uploadData();
                    }
                }
            });
        }
    }
    //定时任务调用
    @Override
    public void run() {
        // Called on the scheduler thread, so the flush is posted to the handler thread.
        forceUpload();

    }

    // 包含当前情况下Event信息
    public void forceUpload(final UploadEventInfo info) {
        if (isCurrentThreadXHandler()) {
            mCurrentInfoArray.put(info.toJson());
            // Sends at once regardless of size, together with any events already waiting.
            uploadData();
        } else {
            XHandler.runOnWorkingThread(new Runnable() {
                @Override
                public void run() {
                    mCurrentInfoArray.put(info.toJson());
                    uploadData();
                }
            });
        }
    }
}
