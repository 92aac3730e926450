/*
 * Uploads one video from a content Uri to YouTube for a chosen Google account and reports the
 * outcome through app broadcasts. uploadVideo reads the Uri and "accountName" from the intent,
 * builds an OAuth credential and a YouTube client, and attaches fixed public metadata. It then
 * runs a resumable insert whose progress listener broadcasts each upload stage. On success it
 * broadcasts the new video id; on failure it broadcasts an error code, or launches a consent
 * screen when the account still has to grant access.
 */
package com.valvato.app.gearbest.model.community.manager;

import android.app.IntentService;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.valvato.app.gearbest.GearbestApplication;
import com.valvato.app.gearbest.util.AppBroadcastSender;
import com.valvato.app.gearbest.util.LogUtils;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.client.googleapis.json.GoogleJsonResponseException;
import com.google.api.client.googleapis.media.MediaHttpUploader;
import com.google.api.client.googleapis.media.MediaHttpUploaderProgressListener;
import com.google.api.client.http.InputStreamContent;
import com.google.api.client.util.ExponentialBackOff;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.Video;
import com.google.api.services.youtube.model.VideoSnippet;
import com.google.api.services.youtube.model.VideoStatus;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class YouTubeUploader {
    /**
     * A wildcard video type, sent as the content type of the uploaded stream.
     */
    private final String mimeType = "video/*";
    private GoogleAccountCredential credential;
    private YouTube youTube;
    private Context context;
    private String tag = YouTubeUploader.class.getSimpleName();

    /**
     * Set from the intent at the start of each upload; createCredential reads it, so it must be
     * assigned before the credential is built.
     */
    private String accountName;
    private Uri videoUri;

    public YouTubeUploader(Context context) {
        this.context = context;
    }

    /**
     * Builds an OAuth2 credential for the YouTube scopes, bound to accountName; ExponentialBackOff
     * makes failed token requests retry with growing delays.
     */
    private GoogleAccountCredential createCredential() {
        GoogleAccountCredential credential = GoogleAccountCredential.usingOAuth2(context, YoutubeApiConfig.YOUTUBE_SCOPES);
        credential.setBackOff(new ExponentialBackOff());
        credential.setSelectedAccountName(accountName);
        return credential;
    }

    /**
     * execute() below performs the whole network upload synchronously, so this must run off the
     * main thread. The service is used only for its ContentResolver.
     */
    public void uploadVideo(Intent intent, IntentService service) {
        LogUtils.logDebugWithTag(tag,"启动Youtube视频上传服务");

        String videoTitle = "GearBest Video";
        String videoDesc = "GearBest upload video by android app";

        videoUri = intent.getData();
        accountName = intent.getStringExtra("accountName");

        LogUtils.logDebugWithTag(tag,"video uri:"+ videoUri);
        LogUtils.logDebugWithTag(tag,"google account name:"+ accountName);

        InputStream is = null;
        try {
            credential = createCredential();
            youTube = new YouTube.Builder(YoutubeApiConfig.HTTP_TRANSPORT, YoutubeApiConfig.JSON_FACTORY, credential)
                    .setApplicationName("com.valvato.app.gearbest").build();
            Video videoObjectDefiningMetadata = new Video();
            VideoStatus status = new VideoStatus();
            status.setPrivacyStatus("public");
            videoObjectDefiningMetadata.setStatus(status);
            VideoSnippet snippet = new VideoSnippet();
            Calendar cal = Calendar.getInstance();
            // Title and description both get the current time appended via Date.toString, so
            // uploads made at different times get different titles.
            snippet.setTitle(videoTitle + " on " + cal.getTime());
            snippet.setDescription(videoDesc + " on " + cal.getTime());
            List<String> tags = new ArrayList<String>();
            tags.add("GearBest");
            tags.add("android_app");
            snippet.setTags(tags);
            videoObjectDefiningMetadata.setSnippet(snippet);

            ContentResolver res = service.getContentResolver();
            is = res.openInputStream(videoUri);
            InputStreamContent mediaContent = new InputStreamContent(mimeType, is);
            YouTube.Videos.Insert videoInsert = youTube.videos()
                    .insert(Arrays.asList("snippet", "statistics", "status"), videoObjectDefiningMetadata, mediaContent);

            // Set the upload type and add event listener.
            MediaHttpUploader uploader = videoInsert.getMediaHttpUploader();

            // With direct upload off the library uses the resumable protocol: an initiation
            // request, then the media in chunks, which produces the initiation and in-progress
            // states below.
            uploader.setDirectUploadEnabled(false);

            // Broadcast stage codes: 1 initiation started, 2 initiation complete, 3 in progress, 4
            // complete, -1 not started. The progress fraction is passed only with stage 3; every
            // other stage sends 0.
            MediaHttpUploaderProgressListener progressListener = new MediaHttpUploaderProgressListener() {
                @Override
                public void progressChanged(MediaHttpUploader uploader) throws IOException {
                    switch (uploader.getUploadState()) {
                        case INITIATION_STARTED:
                            LogUtils.logDebugWithTag(tag, "Initiation Started");
                            AppBroadcastSender.getInstance().sendYoutubeUploadProgress(context, 1, 0);
                            break;
                        case INITIATION_COMPLETE:
                            LogUtils.logDebugWithTag(tag , "Initiation Completed");
                            AppBroadcastSender.getInstance().sendYoutubeUploadProgress(context, 2, 0);
                            break;
                        case MEDIA_IN_PROGRESS:
                            LogUtils.logDebugWithTag(tag , "Upload in progress");
                            double progress = 0;
                            try {
                                // getProgress throws IllegalArgumentException when the media
                                // length is unknown. No length is set on this InputStreamContent,
                                // so in that case 0 is broadcast.
                                progress = uploader.getProgress();
                                LogUtils.logDebugWithTag(tag , "Upload percentage: " + progress);
                            } catch (IllegalArgumentException ex) {

                            }
                            AppBroadcastSender.getInstance().sendYoutubeUploadProgress(context, 3, progress);
                            break;
                        case MEDIA_COMPLETE:
                            LogUtils.logDebugWithTag(tag , "Upload Completed!");
                            AppBroadcastSender.getInstance().sendYoutubeUploadProgress(context, 4, 0);
                            break;
                        case NOT_STARTED:
                            LogUtils.logDebugWithTag(tag , "Upload Not Started!");
                            AppBroadcastSender.getInstance().sendYoutubeUploadProgress(context, -1, 0);
                            break;
                    }
                }
            };
            uploader.setProgressListener(progressListener);

            // Blocks until the upload finishes; the returned Video's id is what the success
            // broadcast carries.
            Video returnedVideo = videoInsert.execute();
            AppBroadcastSender.getInstance().sendYoutubeUploadSuccess(context, returnedVideo.getId());

            // Print information from the API response.
            LogUtils.logDebugWithTag(tag, "\n================== Returned Video ==================\n");
            LogUtils.logDebugWithTag(tag, "  - Id: " + returnedVideo.getId());
            LogUtils.logDebugWithTag(tag, "  - Title: " + returnedVideo.getSnippet().getTitle());
            LogUtils.logDebugWithTag(tag, "  - Tags: " + returnedVideo.getSnippet().getTags()); 
            LogUtils.logDebugWithTag(tag, "  - Privacy Status: " + returnedVideo.getStatus().getPrivacyStatus());
            LogUtils.logDebugWithTag(tag, "  - Video Count: " + returnedVideo.getStatistics().getViewCount());
        } catch (GoogleJsonResponseException e) {
            e.printStackTrace();
            // API errors broadcast their HTTP status code. Both this exception and the auth one
            // below are subclasses of IOException, so they must be caught before the generic
            // Exception.
            int errorCode = e.getStatusCode();
            AppBroadcastSender.getInstance().sendYoutubeUploadFailed(context, errorCode);
        } catch (UserRecoverableAuthIOException recoverableException) {
            recoverableException.printStackTrace();
            // The account needs user consent. Its intent is launched from the write-reviews
            // activity with request code 6 when that activity exists; otherwise the upload is
            // reported failed with code 0, the same code used for any other exception.
            if (GearbestApplication.getInstance().getDataIniter().getWriteReviewsActivity() != null) {
                GearbestApplication.getInstance().getDataIniter().getWriteReviewsActivity().startActivityForResult(
                        recoverableException.getIntent(), 6);
            } else {
                AppBroadcastSender.getInstance().sendYoutubeUploadFailed(context, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppBroadcastSender.getInstance().sendYoutubeUploadFailed(context, 0);
        } finally {
            // is stays null if openInputStream or anything before it threw, so only a stream that
            // was opened gets closed; a failed close is only printed.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
