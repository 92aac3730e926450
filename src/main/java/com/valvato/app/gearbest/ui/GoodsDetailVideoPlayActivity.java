/*
 * Plays the YouTube video named by the "video_path" extra in an embedded player fragment.
 * initViews finds the VideoFragment in the layout, closes the screen when the container is
 * touched, and checks that the YouTube service is available before handing the id to the fragment.
 * The fragment starts player setup in its own onCreate, and the id can arrive before or after the
 * player is ready: loadVideo cues it at once if a player exists, and onInitializationSuccess cues
 * a stored id otherwise.
 */
package com.valvato.app.gearbest.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.valvato.app.gearbest.R;
import com.google.android.youtube.player.YouTubeApiServiceUtil;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerFragment;

/**
 * 商品视频播放Activity
 * 
 */
public class GoodsDetailVideoPlayActivity extends BaseActivity
		implements
			YouTubePlayer.OnFullscreenListener {

	/**
	 * Passed unchanged to loadVideo, which gives it to cueVideo as a video id.
	 */
	private String videoPath;

	private VideoFragment videoFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_detail_video);
	}

	@Override
	protected void initData() {
		videoPath = getIntentExtras().getString("video_path");
	}

	@Override
	protected void initViews() {
		// Uses the platform FragmentManager because YouTubePlayerFragment is a platform fragment.
		videoFragment = (VideoFragment) getFragmentManager()
				.findFragmentById(R.id.video_fragment_container);

		// Any touch on the container closes the screen.
		findViewById(R.id.container).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				finish();
				return false;
			}
		});
		initPlayer();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initPlayer() {
		YouTubeInitializationResult result = YouTubeApiServiceUtil
				.isYouTubeApiServiceAvailable(this);
		// A user-recoverable problem shows the library's dialog, and dismissing it closes the
		// screen.
		if (result.isUserRecoverableError()) {
			Dialog errorDialog = result.getErrorDialog(this, 1);
			errorDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					finish();
				}
			});
			errorDialog.show();
		} else if (result != YouTubeInitializationResult.SUCCESS) {
			Toast.makeText(this, String.format("error player: %s", result.toString()),
					Toast.LENGTH_SHORT).show();
			finish();
		} else if (result == YouTubeInitializationResult.SUCCESS) {
			videoFragment.loadVideo(videoPath);
		}
	}

	@Override
	public void onFullscreen(boolean isFullscreen) {

	}

	/**
	 * Owns the player instance; remembers the last requested id so a player that initializes later
	 * can still cue it.
	 */
	public static final class VideoFragment extends YouTubePlayerFragment
			implements
				YouTubePlayer.OnInitializedListener {

		private YouTubePlayer player;
		private String videoId;

		@Override
		public void onCreate(Bundle bundle) {
			super.onCreate(bundle);
			// Setup is asynchronous; the outcome arrives in onInitializationSuccess or
			// onInitializationFailure on this fragment.
			initialize("YOUR_YOUTUBE_API_KEY", this);
		}

		@Override
		public void onDestroy() {
			// The player is released before the fragment itself is destroyed.
			if (player != null) {
				player.release();
			}
			super.onDestroy();
		}

		public void loadVideo(String videoId) {
			// A null id or a repeat of the current id does nothing, so the same video is not cued
			// twice.
			if (videoId != null && !videoId.equals(this.videoId)) {
				this.videoId = videoId;
				if (player != null) {
					player.cueVideo(videoId);
				}
			}
		}

		@Override
		public void onInitializationSuccess(YouTubePlayer.Provider provider,
				YouTubePlayer youTubePlayer, boolean wasRestored) {
			player = youTubePlayer;
			player.addFullscreenControlFlag(8);
			// The cast requires the host activity to be GoodsDetailVideoPlayActivity.
			player.setOnFullscreenListener((GoodsDetailVideoPlayActivity) getActivity());
			// A restored player keeps its previous state, so only a fresh player is cued.
			if (!wasRestored && videoId != null) {
				youTubePlayer.cueVideo(videoId);
			}
		}

		@Override
		public void onInitializationFailure(YouTubePlayer.Provider provider,
				YouTubeInitializationResult result) {
			// With no player, loadVideo only records the id.
			this.player = null;
		}
	}

}
