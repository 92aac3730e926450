/*
 * Callback for transfer progress in bytes and speed, then completion.
 */
package com.valvato.app.gearbest.support.network;

public interface ProgressListener {
    void onProgress(long currentBytes, long totalBytes, long speedBytesPerSecond);
    void onCompleted(boolean success);
}
