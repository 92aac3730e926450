package com.valvato.app.gearbest.support.service;

import android.app.IntentService;
import android.content.Intent;

import com.valvato.app.gearbest.model.community.manager.YouTubeUploader;

/**
 * IntentService that hands video uploads to the uploader on a background thread.
 */
public class UploadVideoService extends IntentService {

    public UploadVideoService() {
        super("UploadVideoService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A new uploader is created for each intent; IntentService runs the intents one at a time.
        YouTubeUploader youTubeUploader = new YouTubeUploader(this);
        youTubeUploader.uploadVideo(intent, this);
    }
}
