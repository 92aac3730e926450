/*
 * Uploads one video to YouTube for each intent, on the IntentService worker thread. The intent's
 * data URI names the content to read, and its "accountName" extra picks the Google account.
 * onHandleIntent builds an OAuth2 credential through createCredential, then a YouTube client,
 * public metadata with a timestamped title and fixed tags, and a resumable insert request. The
 * insert request's progress listener reports each uploader state to AccountManager as a numeric
 * code. The outcome goes to AccountManager as onUploadSuccess with the new video id, or as
 * onUploadFailed with an HTTP status or 0. The fields accountName, videoUri, credential and
 * youTube are overwritten by each intent, so they only describe the upload in progress.
 */
package com.valvato.app.gearbest.video;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.valvato.app.gearbest.util.AccountManager;
import com.valvato.app.gearbest.util.Logger;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.googleapis.json.GoogleJsonResponseException;
import com.google.api.client.googleapis.media.MediaHttpUploader;
import com.google.api.client.googleapis.media.MediaHttpUploaderProgressListener;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.http.InputStreamContent;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.client.util.ExponentialBackOff;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.Video;
import com.google.api.services.youtube.model.VideoSnippet;
import com.google.api.services.youtube.model.VideoStatus;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class UploadVideoService extends IntentService {
	private String tag = UploadVideoService.class.getSimpleName();
	private String accountName;
	private Uri videoUri;
	
	/**
	 * The string passed to super names the worker thread; a no-argument constructor is what lets
	 * the system create the service.
	 */
	public UploadVideoService() {
		super("UploadVideoService");
	}
	
	@Override
	protected void onHandleIntent(Intent intent) {
		Logger.log(tag, "启动Youtube视频上传服务");
		this.videoUri = intent.getData();
		// Both values are stored before createCredential runs, because that method selects the
		// account from accountName.
		this.accountName = intent.getStringExtra("accountName");
		Logger.log(tag, "video uri:" + this.videoUri);
		Logger.log(tag, "google account name:" + this.accountName);
		// Declared outside the try so the finally block can close whatever stream was opened, even
		// when a later step throws.
		InputStream is = null;
		try {
			this.credential = this.createCredential();
			youTube = new YouTube.Builder(this.httpTransport, this.jsonFactory, this.credential).setApplicationName(this.accountName).build();
			Video videoObjectDefiningMetadata = new Video();
			// 设定视频可见状态，private 私有的, public 公有的
  			VideoStatus status = new VideoStatus();
  			status.setPrivacyStatus("public");
  			videoObjectDefiningMetadata.setStatus(status);
  			
  			VideoSnippet snippet = new VideoSnippet();
  			Calendar cal = Calendar.getInstance();
  			// Calendar.getInstance gives the current time, so each upload's title and description
  			// are stamped with the moment the service handled the intent.
  			snippet.setTitle("GearBest Video on " + cal.getTime());
  			snippet.setDescription("GearBest upload video by android appon " + cal.getTime());
  			List<String> tags = new ArrayList<String>();
  			tags.add("GearBest");
  			tags.add("android_app");
  			snippet.setTags(tags);
  			
  			videoObjectDefiningMetadata.setSnippet(snippet);
  			

  			is = getContentResolver().openInputStream(videoUri);
  			InputStreamContent mediaContent = new InputStreamContent(mimeType, is);
  			
  			// The part string chooses which resource parts come back in the response; snippet,
  			// statistics and status are all read in the logging after execute.
  			YouTube.Videos.Insert videoInsert = youTube.videos().insert("snippet,statistics,status", videoObjectDefiningMetadata, mediaContent);
  			
  			MediaHttpUploader uploader = videoInsert.getMediaHttpUploader();

  			// With direct upload off, the uploader uses the resumable protocol: it sends the media
  			// in chunks and calls the progress listener between them.
  			uploader.setDirectUploadEnabled(false);

  			// Maps uploader states to the codes given to AccountManager: 1 initiation started, 2
  			// initiation complete, 3 media in progress, 4 media complete, -1 not started. The
  			// progress value stays 0 except in the in-progress case.
  			MediaHttpUploaderProgressListener progressListener = new MediaHttpUploaderProgressListener() {
  				public void progressChanged(MediaHttpUploader uploader) throws IOException {
  					double process = 0;
  	  				switch (uploader.getUploadState()) {
  					case INITIATION_STARTED:
  						Logger.log(tag, "Initiation Started");
  						AccountManager.getInstance().onUploadStateChanged(context, 1, process);
  						break;
  					case INITIATION_COMPLETE:
  						Logger.log(tag, "Initiation Completed");
  						AccountManager.getInstance().onUploadStateChanged(context, 2, process);
  						break;
  					case MEDIA_IN_PROGRESS:
  						Logger.log(tag, "Upload in progress");
  						try {
  							// getProgress throws IllegalArgumentException when the media length is
  							// unknown; the exception is swallowed, so code 3 is then reported with
  							// progress 0.
  							process = uploader.getProgress();
  							Logger.log(tag, "Upload percentage: " + process);
  							
  						} catch (IllegalArgumentException e) {
  						}
  						AccountManager.getInstance().onUploadStateChanged(context, 3, process);
  						break;
  					case MEDIA_COMPLETE:
  						Logger.log(tag, "Upload Completed!");
  						AccountManager.getInstance().onUploadStateChanged(context, 4, process);
  						break;
  					case NOT_STARTED:
  						Logger.log(tag, "Upload Not Started!");
  						AccountManager.getInstance().onUploadStateChanged(context, -1, process);
  						break;
  					}
  				}
  				
  			};
  			uploader.setProgressListener(progressListener);

  			// Sets 512 * 1024 = 524288 bytes per chunk, which is a multiple of the 256 KB unit
  			// that the resumable uploader works in.
  			videoInsert.getMediaHttpUploader().setChunkSize(512 * 1024);
  			
  			// Blocks this worker thread until the whole upload finishes, calling the listener
  			// along the way; success is reported only after this returns.
  			Video returnedVideo = videoInsert.execute();
  			
  			AccountManager.getInstance().onUploadSuccess(context, returnedVideo.getId());

  			Logger.log(tag, "\n================== Returned Video ==================\n");
  			Logger.log(tag, "  - Id: " + returnedVideo.getId());
  			Logger.log(tag, "  - Title: " + returnedVideo.getSnippet().getTitle());
  			Logger.log(tag, "  - Tags: " + returnedVideo.getSnippet().getTags());
  			Logger.log(tag, "  - Privacy Status: " + returnedVideo.getStatus().getPrivacyStatus());
  			Logger.log(tag, "  - Video Count: " + returnedVideo .getStatistics().getViewCount());
  			
  		} catch(GoogleJsonResponseException ge) {
  			// An error reply from the API carries its HTTP status, which is passed on as the
  			// failure code. Any other exception, such as a credential or stream failure, reports
  			// code 0 instead.
  			int code = ge.getStatusCode();
  			AccountManager.getInstance().onUploadFailed(context, code);
  		} catch (Exception e) {
  			e.printStackTrace();
  			AccountManager.getInstance().onUploadFailed(context, 0);
		} finally {
			// The stream is closed on success and on failure alike.
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Client plumbing shared by every upload that this service instance handles.
	 */
	private final HttpTransport httpTransport = AndroidHttp.newCompatibleTransport();
	private final JsonFactory jsonFactory = new GsonFactory();
	private final String mimeType = "video/*";
	private GoogleAccountCredential credential;
	private YouTube youTube;
	/**
	 * Set from this at construction; the service is itself a Context, and it is used for the
	 * credential and for every AccountManager callback.
	 */
	private Context context = this;
	
	/**
	 * Builds an OAuth2 credential for GoogleApiConstants.SCOPE tied to accountName, with
	 * ExponentialBackOff so token requests retry with growing delays; it must run after
	 * accountName is read from the intent.
	 */
	private GoogleAccountCredential createCredential() {
  		GoogleAccountCredential c = GoogleAccountCredential.usingOAuth2(context, GoogleApiConstants.SCOPE);
  		c.setBackOff(new ExponentialBackOff());
  		c.setSelectedAccountName(this.accountName);
  		return c;
  	}

}
