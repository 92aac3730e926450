/*
 * Plays an editor's video from a serialized VideoModel passed as "editor_video". It shows the
 * video's title and description and, when the model lists goods, fills VideoGoodsView with them
 * and the saved currency settings. setupScreen binds the views through ButterKnife; loadData reads
 * the settings and the model, then calls playVideo with the model's video_url. Playback, back
 * handling and fullscreen tracking follow the same steps as in PlayActivity, with messages shown
 * through ToastHelper.
 */
package com.valvato.app.gearbest.ui;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.analytics.AnalyticsTracker;
import com.valvato.app.gearbest.PrefsHelper;
import com.valvato.app.gearbest.mode.VideoGoodModel;
import com.valvato.app.gearbest.mode.VideoModel;
import com.valvato.app.gearbest.util.PriceFormatter;
import com.valvato.app.gearbest.util.Logger;
import com.valvato.app.gearbest.widget.ToastHelper;
import com.valvato.app.gearbest.widget.myview.VideoGoodsView;
import com.google.android.youtube.player.YouTubeApiServiceUtil;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerFragment;

import java.util.ArrayList;
import java.util.List;

public class PlayNewActivity extends BaseActivity implements YouTubePlayer.OnFullscreenListener,
		YouTubePlayer.PlayerStateChangeListener {

	/**
	 * Null until onInitializationSuccess; onFullscreen, registered on this player, is the only
	 * code that sets isFullScreen true, so back handling can use it then.
	 */
	private YouTubePlayer youTubePlayer;
    @Bind(R.id.fl_video)
    FrameLayout fl_video;
    @Bind(R.id.tv_video_title)
    TextView tv_video_title;
    @Bind(R.id.tv_video_content)
    TextView tv_video_content;
    @Bind(R.id.videoGoodsView)
    VideoGoodsView videoGoodsView;

	private boolean isFullScreen = false;
	private VideoModel videoModel;
	/**
	 * Filled in loadData from preferences and handed to VideoGoodsView.setData; rateName,
	 * rateValue and currencyValue start empty rather than null.
	 */
	String rateName="";
	 String currencyPosition;
	 String rateValue="";
	 String currencyValue="";
	 /**
	  * Stays empty when no extras or no model arrive, and playVideo is still called with it.
	  */
	 private String videoUrl="";
	 private List<VideoGoodModel> goodsList=new ArrayList<>();
	 @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_play_new);
	}

	@Override
	protected void setupScreen() {
		// loadData reads the bound views, so this binding has to happen before loadData runs.
		ButterKnife.bind(this);
		setTitle(R.string.play_video);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
	}

	@Override
	protected void loadData() {
		rateName = PrefsHelper.getInstance().getString(context, "prefs_ratename",
				"USD");
		currencyPosition = PrefsHelper.getInstance().getString(context, "prefs_currencyposition",
				"1");
		rateValue = PrefsHelper.getInstance().getString(context, "prefs_ratevalue", "1");
		currencyValue = PrefsHelper.getInstance().getString(context, "prefs_currencyvalue",
				"$");
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			videoModel = (VideoModel) bundle.getSerializable("editor_video");
			if (videoModel != null) {
				String videoDesc=videoModel.video_desc;
				String videoTitle=videoModel.video_title;
				goodsList= videoModel.goods_list;
				tv_video_title.setText(videoTitle);
				tv_video_content.setText(videoDesc);
				videoUrl = videoModel.video_url;
				// An empty goods list hides the goods panel; otherwise the whole list, the
				// currency settings and the model go to VideoGoodsView.
				if(goodsList.size()==0) {
					videoGoodsView.setVisibility(View.GONE);
				}else{
					videoGoodsView.setData(goodsList,rateName,currencyPosition,rateValue,currencyValue,videoModel);
				}
			}
		}
		// Runs even without extras, so a player fragment is added in every case; the screen view
		// is tracked after it.
		playVideo(videoUrl);
		AnalyticsTracker.getInstance().trackScreen(context, getString(R.string.screen_name_play_video), null);
	}

	/**
	 * Same sequence as in PlayActivity: pop any earlier player, add a new fragment to fl_video
	 * under the tag "youtube" on the back stack, load videoId once initialization succeeds, then
	 * check the service.
	 */
	public void playVideo(final String videoId) {
		popVideoFragment();
		YouTubePlayerFragment youTubePlayerFragment = YouTubePlayerFragment.newInstance();
		FragmentTransaction transaction = getFragmentManager().beginTransaction()
				.replace(R.id.fl_video, youTubePlayerFragment, "youtube")
				.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		PriceFormatter.commitTransaction(transaction.addToBackStack(null));
		youTubePlayerFragment.initialize("YOUR_YOUTUBE_API_KEY", new YouTubePlayer.OnInitializedListener() {
			@Override
			public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
				ToastHelper.getInstance(context).show(result.toString());
			}

			@Override
			public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player,
					boolean wasRestored) {
				player.loadVideo(videoId);
				youTubePlayer = player;
				youTubePlayer.setPlayerStateChangeListener(PlayNewActivity.this);
				youTubePlayer.setOnFullscreenListener(PlayNewActivity.this);
			}
		});
		checkYouTubeService();
	}

	@Override
	public void onBackPressed() {
		// The first back press in fullscreen only leaves fullscreen.
		if (isFullScreen) {
			youTubePlayer.setFullscreen(false);
		} else {
			Logger.d("SC-PlayNewActivity", "onBackPressed(),mIsFullScreen:" + isFullScreen);
			finish();
		}
	}

	/**
	 * Returns true only when not fullscreen and no "youtube" fragment is found; in fullscreen it
	 * exits fullscreen without popping.
	 */
	public boolean popVideoFragment() {
		boolean noExtraPopBackStack = false;
		if (isFullScreen) {
			youTubePlayer.setFullscreen(false);
		} else {
			Fragment youTubeFragment = getFragmentManager().findFragmentByTag("youtube");
			if (youTubeFragment != null) {
				getFragmentManager().popBackStack();
			} else {
				noExtraPopBackStack = true;
			}
		}
		return noExtraPopBackStack;
	}

	/**
	 * Check Youtube service exist on the mobile
	 * 
	 */
	private void checkYouTubeService() {
		YouTubeInitializationResult available = YouTubeApiServiceUtil
				.isYouTubeApiServiceAvailable(this);
		// A recoverable service problem shows the library's error dialog with request code 1.
		if (available.isUserRecoverableError()) {
			Dialog errorDialog = available.getErrorDialog(this, 1);
			errorDialog.show();
		} else {
			if (available == YouTubeInitializationResult.SUCCESS) {
			}

			if (available == YouTubeInitializationResult.SUCCESS) {
			}
		}
	}

	@Override
	public void onFullscreen(boolean fullscreen) {
		Logger.d("SC-PlayNewActivity", "playactivity,fullscreen:" + fullscreen);
		// Tracks the player's fullscreen state for onBackPressed and popVideoFragment.
		isFullScreen = fullscreen;
	}

	@Override
	public void onLoading() {
		
	}

	@Override
	public void onLoaded(String loadedVideoId) {
		
	}

	@Override
	public void onAdStarted() {
		
	}

	@Override
	public void onVideoStarted() {
		
	}

	@Override
	public void onVideoEnded() {
		
	}

	@Override
	public void onError(YouTubePlayer.ErrorReason reason) {
		// Playback errors appear as a toast of the reason's name.
		ToastHelper.getInstance(context).show(reason.toString());
	}

}
