package com.im.sdk;

import android.graphics.Bitmap;

import com.socks.library.KLog;

/**
 * Runnable for image notifications. The manager, title, text and bitmap fields must be set before
 * it runs.
 */
public class IMNotificationManager$2 implements Runnable {
    public IMNotificationManager manager;
    public CharSequence title;
    public CharSequence text;
    public Bitmap bitmap;

    @Override
    public void run() {
        try {
            // Uses the SDK notification channel as the message type, the same as the text path.
            IMNotificationManager.dispatchImage(manager ,IMSdk.notifyChannel, title, text, bitmap);
        } catch (Exception e) {
            // Any failure while showing the notification is logged here, so it does not escape the
            // runnable.
            KLog.e("IMNotificationManager", "Process notification failed.", e);
        }
    }
}
