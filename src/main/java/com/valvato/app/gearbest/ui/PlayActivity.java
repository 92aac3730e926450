/*
 * Plays one YouTube video with its author, like count, category and linked product, all read from
 * a serialized AllVideo or MyVideo in the launching intent. setupScreen reads the saved currency
 * settings. loadData finds the views and calls loadVideoData, which fills the screen from the
 * record chosen by the "tag" extra and then calls playVideo. playVideo puts a
 * YouTubePlayerFragment into detail_container; once the player is ready, this activity is
 * registered for its state and fullscreen events. onFullscreen keeps isFullScreen current so back
 * first leaves fullscreen, and hasPraised stops the like area from posting a second like through
 * addLike.
 */
package com.valvato.app.gearbest.ui;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.analytics.AnalyticsTracker;
import com.valvato.app.gearbest.PrefsHelper;
import com.valvato.app.gearbest.api.ApiClient;
import com.valvato.app.gearbest.callback.ResponseCallback;
import com.valvato.app.gearbest.mode.AllVideo;
import com.valvato.app.gearbest.mode.MyVideo;
import com.valvato.app.gearbest.util.AccountManager;
import com.valvato.app.gearbest.util.DensityUtil;
import com.valvato.app.gearbest.util.PriceFormatter;
import com.valvato.app.gearbest.util.Navigator;
import com.valvato.app.gearbest.util.Logger;
import com.valvato.app.gearbest.widget.CircleImageView;
import com.valvato.app.gearbest.widget.ToastHelper;
import com.google.android.youtube.player.YouTubeApiServiceUtil;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerFragment;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayActivity extends BaseActivity implements
		View.OnClickListener, YouTubePlayer.OnFullscreenListener,
		YouTubePlayer.PlayerStateChangeListener {

	/**
	 * Record id of the shown video, taken from getId and sent by addLike; the value the player
	 * loads comes from getPaths instead.
	 */
	String videoId;
	/**
	 * Null until onInitializationSuccess stores the ready player.
	 */
	private YouTubePlayer youTubePlayer;
	private boolean hasPraised;// 当前登入用户的点赞情况
	TextView categoryTextView;
	LinearLayout upLayout;
	ImageView zanImageView;
	TextView upsCountTextView;
	CircleImageView authorHeadImageView;
	TextView authorNameTextView;
	TextView publishedTimeTextView;
	TextView videoTitleTextView;
	ImageView goodsImageView;
	TextView goodsNameTextView;
	TextView marketPriceTextView;
	TextView shopPriceTextView;
	Button buyNowButton;
	/**
	 * Currency settings read in setupScreen and passed unchanged to PriceFormatter.formatPrice for
	 * both the market and shop price.
	 */
	String rateName;
	String currencyPosition;
	String rateValue;
	String currencyValue;
	public final String TAG = "PlayActivity";

	/**
	 * Tag under which playVideo adds the player fragment, so popVideoFragment can find it again.
	 */
	private final String youtubeTag = "youtube";
	/**
	 * Set only by onFullscreen, a listener registered on youTubePlayer right after it is stored,
	 * so whenever this is true youTubePlayer is non-null.
	 */
	private boolean isFullScreen = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.d(TAG, "onCreate()");
		setContentView(R.layout.activity_play);
	}

	@Override
	protected void setupScreen() {
		// Stored values are used when present; otherwise the defaults are "USD", position "1",
		// rate "1" and symbol "$".
		rateName = PrefsHelper.getInstance().getString(context, "prefs_ratename",
				"USD");
		currencyPosition = PrefsHelper.getInstance().getString(context, "prefs_currencyposition",
				"1");
		rateValue = PrefsHelper.getInstance().getString(context, "prefs_ratevalue", "1");
		currencyValue = PrefsHelper.getInstance().getString(context, "prefs_currencyvalue",
				"$");

		setTitle(R.string.title_play_video);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);

		AnalyticsTracker.getInstance().trackScreen(context,
				context.getString(R.string.screen_name_play_video),
				null);
	}

	@Override
	protected void loadData() {
		categoryTextView = (TextView) findViewById(R.id.of_video_types_textview);
		upLayout = (LinearLayout) findViewById(R.id.up_layout);
		upLayout.setOnClickListener(this);
		zanImageView = (ImageView) findViewById(R.id.all_videos_zan);
		upsCountTextView = (TextView) findViewById(R.id.ups_count_textview);
		authorHeadImageView = (CircleImageView) findViewById(R.id.author_head_imageview);
		authorNameTextView = (TextView) findViewById(R.id.video_author_textview);
		publishedTimeTextView = (TextView) findViewById(R.id.published_time_textview);
		videoTitleTextView = (TextView) findViewById(R.id.video_title_textview);
		goodsImageView = (ImageView) findViewById(R.id.goods_img_imageview);
		goodsNameTextView = (TextView) findViewById(R.id.goods_name_textview);
		marketPriceTextView = (TextView) findViewById(R.id.market_price_textview);
		shopPriceTextView = (TextView) findViewById(R.id.shop_price_textview);
		buyNowButton = (Button) findViewById(R.id.buy_now_button);
		// ORs the strike-through bit into the current flags so the other paint flags stay set, and
		// the market price shows crossed out beside the shop price.
		marketPriceTextView.setPaintFlags(marketPriceTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

		loadVideoData();
	}

	/** 加载数据 */
	private void loadVideoData() {
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			// The "tag" extra decides how "youtube_video" is read: "all_video" as AllVideo,
			// "my_video" as MyVideo; any other tag fills nothing and starts no player.
			String type = bundle.getString("tag");
			if ("all_video".equals(type)) {
				final AllVideo video = (AllVideo) bundle
						.getSerializable("youtube_video");
				Logger.d(TAG, "allvideo data-->" + video);
				videoId = video.getId();
				// Only this branch sets hasPraised from the record; for my_video it keeps its
				// default false and the thumb icon is not changed.
				hasPraised = video.getUserPraise();
				String id = video.getPaths();
				Logger.d(TAG, "youtubeId:" + id);
				String category = video.getCat_name();
				String ups = video.getUPs();
				// The thumb icon shows the record's like state before any tap.
				if (hasPraised) {
					zanImageView.setImageResource(R.drawable.videos_ups);
				}else{
					zanImageView.setImageResource(R.drawable.videos_not_ups);
				}
				categoryTextView.setText(category);
				upsCountTextView.setText(ups);
				String avatar = video.getAvatar();
				// Without an avatar URL the round view shows the first character of the user name
				// in 35sp text on a black fill, e.g. "kite" gives "k"; an empty name leaves the
				// centre blank.
				if (TextUtils.isEmpty(avatar)) {
					authorHeadImageView.setCircleCenterTextTextSize(DensityUtil.spToPx(context, 35.0F));
					if (!TextUtils.isEmpty(video.getUser_name())) {
						authorHeadImageView.setCircleCenterText(video.getUser_name()
								.substring(0, 1));
					}else{
						authorHeadImageView.setCircleCenterText("");
					}
					authorHeadImageView.setImageDrawable(new ColorDrawable(getResources().getColor(R.color.black)));
				}else{
					com.b.a.b.d_2.a().a(
							avatar,
							authorHeadImageView);
				}
				String author = video.getUser_name();
				authorNameTextView.setText(author);
				String timeStamp = video.getAdddate();
				if (!TextUtils.isEmpty(timeStamp)) {
					// adddate holds seconds, so it is multiplied by 1000 to get the milliseconds
					// Date expects, e.g. "90" becomes 90000.
					Date publishedTime = new Date(Long.valueOf(timeStamp) * 1000);
					SimpleDateFormat sdf = new SimpleDateFormat(
							"MMM d,yyyy HH:mm:ss aaa");
					String formattedDateTime = sdf.format(publishedTime);
					publishedTimeTextView.setText("Wrote at "
							+ formattedDateTime);
				}
				String videoTitle = video.getVideo_title();
				String goodsImg = video.getGoods_img();
				String goodsName = video.getGoods_title();
				String marketPrice = video.getMarket_price();
				String shopPrice = video.getShop_price();
				// "&amp;" is turned back into "&" before Html.fromHtml, so titles escaped twice
				// show a plain ampersand.
				String videoTitleHtml = videoTitle.replace("&amp;", "&");
				videoTitleTextView.setText(Html.fromHtml(videoTitleHtml));
				goodsNameTextView.setText(goodsName);
				marketPriceTextView.setText(PriceFormatter.getInstance().formatPrice(marketPrice, rateName, currencyPosition,
						currencyValue, rateValue));
				shopPriceTextView
						.setText(PriceFormatter.getInstance().formatPrice(shopPrice, rateName, currencyPosition, currencyValue,
								rateValue));
				com.b.a.b.d_2.a().a(goodsImg, goodsImageView);

				// Both the product image and Buy Now open the goods detail screen for this
				// record's goods_id, passed as a one-element array.
				goodsImageView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Navigator.openGoodsDetail(context, new String[]{ video.getGoods_id() });
					}
				});
				buyNowButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Navigator.openGoodsDetail(context, new String[]{ video.getGoods_id() });
					}
				});
				// 播放视频
				playVideo(id);
			} else if ("my_video".equals(type)) {
				final MyVideo video = (MyVideo) bundle
						.getSerializable("youtube_video");
				Logger.d(TAG, "myvideo data-->" + video);
				videoId = video.getId();
				String author = video.getUser_name();
				String avatar = video.getAvatar();
				String timeStamp = video.getAdddate();
				// MyVideo's title comes from getCaption, where AllVideo uses getVideo_title.
				String videoTitle = video.getCaption();
				String ups = video.getUPs();
				String id = video.getPaths();
				Logger.d(TAG, "youtubeId:" + id);
				String category = video.getCat_name();
				String goodsName = video.getGoods_title();
				String marketPrice = video.getMarket_price();
				String shopPrice = video.getShop_price();
				String goodsImg = video.getGoods_img();
				categoryTextView.setText(category);
				upsCountTextView.setText(ups);
				// As in the all_video branch, a null or empty user name gives an empty centre text.
				if (avatar != null && !"".equals(avatar)) {
					com.b.a.b.d_2.a().a(avatar,
							authorHeadImageView);
				} else {
					authorHeadImageView.setCircleCenterTextTextSize(DensityUtil.spToPx(context, 35.0F));
					if (!TextUtils.isEmpty(video.getUser_name())) {
						authorHeadImageView.setCircleCenterText(video.getUser_name()
								.substring(0, 1));
					} else {
						authorHeadImageView.setCircleCenterText("");
					}
					authorHeadImageView.setImageDrawable(new ColorDrawable(getResources().getColor(R.color.black)));
				}
				goodsNameTextView.setText(goodsName);
				authorNameTextView.setText(author);
				publishedTimeTextView.setText("");
				// An empty or null adddate leaves the time blank.
				if (!TextUtils.isEmpty(timeStamp)) {
					Date publishedTime = new Date(Long.valueOf(timeStamp) * 1000);
					SimpleDateFormat sdf = new SimpleDateFormat(
							"MMM d,yyyy HH:mm:ss aaa");
					String formattedDateTime = sdf.format(publishedTime);
					publishedTimeTextView.setText("Wrote at " + formattedDateTime);
				}
				marketPriceTextView.setText(PriceFormatter.getInstance().formatPrice(marketPrice, rateName, currencyPosition,
						currencyValue, rateValue));
				shopPriceTextView
						.setText(PriceFormatter.getInstance().formatPrice(shopPrice, rateName, currencyPosition, currencyValue,
								rateValue));
				// Same ampersand handling as the all_video title.
				String videoTitleHtml = videoTitle.replace("&amp;", "&");
				videoTitleTextView.setText(Html.fromHtml(videoTitleHtml));
				com.b.a.b.d_2.a().a(goodsImg, goodsImageView);

				goodsImageView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Navigator.openGoodsDetail(context, new String[]{ video.getGoods_id() });
					}
				});
				buyNowButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Navigator.openGoodsDetail(context, new String[]{ video.getGoods_id() });
					}
				});
				// 播放视频
				playVideo(id);
			}
		}

	}

	/**
	 * Removes any earlier player first, then adds a new fragment to the back stack under
	 * youtubeTag and starts initialization. The id is loaded only in onInitializationSuccess, and
	 * an initialization failure is shown as a toast of the result. checkYouTubeService runs
	 * straight after, without waiting for either callback.
	 */
	public void playVideo(final String videoId) {

		popVideoFragment();
		YouTubePlayerFragment youTubePlayerFragment = YouTubePlayerFragment
				.newInstance();
		FragmentTransaction transaction = getFragmentManager()
				.beginTransaction()
				.replace(R.id.detail_container, youTubePlayerFragment, youtubeTag)
				.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		PriceFormatter.commitTransaction(transaction.addToBackStack(null));
		youTubePlayerFragment.initialize("YOUR_YOUTUBE_API_KEY", new YouTubePlayer.OnInitializedListener() {
			@Override
			public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player,
					boolean wasRestored) {
				player.loadVideo(videoId);
				youTubePlayer = player;
				youTubePlayer.setPlayerStateChangeListener(PlayActivity.this);
				youTubePlayer.setOnFullscreenListener(PlayActivity.this);
			}

			@Override
			public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
				showToast(result.toString());
			}
		});
		checkYouTubeService();
	}

	/**
	 * Returns true only when the player is not fullscreen and no fragment tagged youtubeTag
	 * exists. In fullscreen it just leaves fullscreen and pops nothing; otherwise it pops the
	 * back-stack entry that playVideo added.
	 */
	public boolean popVideoFragment() {
		boolean noExtraPopBackStack = false;
		if (isFullScreen) {
			youTubePlayer.setFullscreen(false);
		} else {
			Fragment youTubeFragment = getFragmentManager().findFragmentByTag(
					youtubeTag);
			if (youTubeFragment != null) {
				getFragmentManager().popBackStack();
			} else {
				noExtraPopBackStack = true;
			}
		}
		return noExtraPopBackStack;
	}

	@Override
	public void onBackPressed() {
		// In fullscreen the first back press only exits fullscreen; the next one finishes the
		// activity rather than popping the player fragment.
		if (isFullScreen) {
			youTubePlayer.setFullscreen(false);
		} else {
			Logger.d(TAG, "onBackPressed(),mIsFullScreen:" + isFullScreen); 
			finish();
		}
	}

	/**
	 * Check Youtube service exist on the mobile
	 * 
	 */
	private void checkYouTubeService() {
		// A user-recoverable result shows the error dialog the library supplies for it, with
		// request code 1.
		YouTubeInitializationResult available = YouTubeApiServiceUtil
				.isYouTubeApiServiceAvailable(this);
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

	/**
	 * Short toast on the application context, used for player initialization failures and playback
	 * errors.
	 */
	private void showToast(String message) {
		android.widget.Toast.makeText(getApplicationContext(), message,
				android.widget.Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onAdStarted() {

	}

	@Override
	public void onError(YouTubePlayer.ErrorReason reason) {
		// Playback errors appear as the name of the ErrorReason.
		showToast(reason.toString());
	}

	@Override
	public void onLoaded(String loadedVideoId) {

	}

	@Override
	public void onLoading() {

	}

	@Override
	public void onVideoEnded() {

	}

	@Override
	public void onVideoStarted() {

	}

	@Override
	public void onFullscreen(boolean fullscreen) {
		Logger.d(TAG, "playactivity,fullscreen:" + fullscreen);
		// Stored so back presses and popVideoFragment leave fullscreen before doing anything else.
		isFullScreen = fullscreen;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.up_layout:
			// Nothing happens without a network connection. After that the checks run in order: an
			// already-liked video only shows a toast, a logged-out user is sent to login, and only
			// then the icon bounces and addLike posts the like.
			if (PriceFormatter.isNetworkAvailable(context, true)) {
				if (hasPraised) {
					ToastHelper.getInstance(context).show("You have praised it.");
					return;
				} else if(!PrefsHelper.getInstance().isLoggedIn(context)){
					PriceFormatter.getInstance().startLogin(context);
					return;
				} else {
					Animation anto = AnimationUtils.loadAnimation(context,
							R.anim.bounce_scale);
					zanImageView.startAnimation(anto);
					// hasPraised is still false at this point; it becomes true only in addLike's
					// success callback.
					addLike();
				}
			}
			break;
		}
	}

	private void addLike() {
		try {
			Logger.d(TAG, "为视频点赞");
			// The outer try covers only starting the request; the reply arrives later in the
			// callback.
			String userId = getLoginUserId();
			ApiClient.getInstance().addVideoLike(context, userId, videoId,
					new ResponseCallback<String>() {

				@Override
				public void onSuccess(String result) {
					Logger.d(TAG,
							"video add likes succeed,result:" + result);
					try {
						// Only a _resultcode of 200 counts as success; optInt returns 0 when the
						// key is missing, which takes the failure path.
						if (200 == new JSONObject(result)
								.optInt("_resultcode")) {
							zanImageView
									.setImageResource(R.drawable.videos_ups);
							// The new count is read back from the label and incremented, e.g. "12"
							// becomes "13", instead of being fetched again.
							int ups = Integer.valueOf(upsCountTextView
									.getText().toString().trim());
							upsCountTextView
									.setText(String.valueOf((ups + 1)));
							hasPraised = true;
							AccountManager.getInstance().addPraisedVideo(context, videoId);
						} else {
							ToastHelper.getInstance(context).show(R.string.failure);
						}

					} catch (JSONException e) {
						// A reply that is not valid JSON gets the same failure toast as a non-200
						// code.
						e.printStackTrace();
						ToastHelper.getInstance(context).show(R.string.failure);
					}
				}

				@Override
				public void onFailure(IOException e) {
					// A network failure shows the failure toast and leaves the icon, the count and
					// hasPraised unchanged.
					ToastHelper.getInstance(context).show(R.string.failure);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
