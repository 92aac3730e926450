/*
 * Plays one video from the "video_path" extra in a YouTubePlayerView, changing screen orientation
 * through fullscreenListener and routing back and volume keys through the view and player. init()
 * reads the path and calls initYoutubePlayer(). That method registers a listener which stores the
 * player and hands it the path once ready. player stays null until that callback, so each use of
 * it is guarded.
 */
package com.valvato.app.gearbest.model.home.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.model.base.activity.BaseActivity;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.YouTubePlayerView;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.PlaybackQuality;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.YouTubePlayerFullScreenListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.YouTubePlayerListener;

public class GoodsDetailVideoPlayActivity extends BaseActivity {
    public static final String TAG = GoodsDetailVideoPlayActivity.class.getSimpleName();
    private YouTubePlayerView playerView;
    /**
     * Null when the extra is absent, and handed to the player as it stands.
     */
    private String videoPath;
    private YouTubePlayerFullScreenListener fullscreenListener;
    private YouTubePlayer player;

    public static Intent getStartIntent(Context context, String videoPath) {
        Intent intent = new Intent(context, GoodsDetailVideoPlayActivity.class);
        intent.putExtra("video_path", videoPath);
        return intent;
    }

    @Override
    protected void setupView() {

    }

    @Override
    protected void init() {
        Intent intent = getIntent();
        if (intent != null) {
            videoPath = intent.getStringExtra("video_path");
        }
        // The back icon calls onBackPressed, so it follows the same check as the hardware back
        // key.
        playerView = findViewById(R.id.youtube_player_view);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        initYoutubePlayer();
    }

    public void initYoutubePlayer() {
        LogUtils.logDebugWithTag(TAG, "initYoutubePlayer");
        // Leaving full screen returns to portrait, entering it switches to landscape
        fullscreenListener = new YouTubePlayerFullScreenListener() {
            @Override
            public void onYouTubePlayerExitFullScreen() {
                GoodsDetailVideoPlayActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

            @Override
            public void onYouTubePlayerEnterFullScreen() {
                GoodsDetailVideoPlayActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        };

        playerView.getPlayerUIController().showVideoTitle(false);
        playerView.getPlayerUIController().showFullscreenButton(true);
        // The player is stored in the field before its event listener is added, so onReady can
        // reach it.
        com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.YouTubePlayerInitListener listener = new com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.YouTubePlayerInitListener() {
            @Override
            public void onInitSuccess(@NonNull YouTubePlayer youTubePlayer) {
                player = youTubePlayer;
                // Only onReady acts here; the playback rate, error and state callbacks just log,
                // and the rest are empty.
                player.addListener(new YouTubePlayerListener() {
                    @Override
                    public void onVideoDuration(float value) {

                    }

                    @Override
                    public void onCurrentSecond(float value) {

                    }

                    @Override
                    public void onPlaybackQualityChange(@NonNull PlaybackQuality quality) {

                    }

                    @Override
                    public void onPlaybackRateChange(@NonNull com.pierfrancescosoffritti.androidyoutubeplayer.player.PlaybackRate playbackRate) {
                        LogUtils.logDebugWithTag(TAG, "onPlaybackRateChange");
                    }

                    @Override
                    public void onApiChange() {

                    }

                    @Override
                    public void onReady() {
                        LogUtils.logDebugWithTag(TAG, "onReady");
                        // videoPath and a start value of 0 go to the player only after it reports
                        // ready.
                        if (player != null) {
                            player.mute();
                            player.loadVideo(videoPath, 0);
                        }

                    }

                    @Override
                    public void onError(@NonNull com.pierfrancescosoffritti.androidyoutubeplayer.player.PlayerError error) {
                        LogUtils.logDebugWithTag(TAG, "onError:" + error.name());
                    }

                    @Override
                    public void onVideoId(@NonNull String videoId) {

                    }

                    @Override
                    public void onVideoLoadedFraction(float value) {

                    }

                    @Override
                    public void onStateChange(@NonNull com.pierfrancescosoffritti.androidyoutubeplayer.player.PlayerState state) {
                        LogUtils.logDebugWithTag(TAG, "onStateChange:" + state.name());
                    }
                });
            }
        };
        playerView.initialize(listener, false);
        playerView.addFullScreenListener(fullscreenListener);
    }

    @Override
    protected void onDestroy() {
        // The player view and its listeners are released with the screen.
        if (playerView != null) {
            playerView.release();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (playerView != null && playerView.isFullScreen()) {
            playerView.exitFullScreen();
        } else {
            super.onBackPressed();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window format is set before super.onCreate and before the content view is inflated.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goods_detail_video);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For either volume key, player.unMute() runs if the player exists. The event still goes to
        // super, so the system's own volume handling is kept.
        if (KeyEvent.KEYCODE_VOLUME_DOWN == keyCode || KeyEvent.KEYCODE_VOLUME_UP == keyCode) {
            if (player != null) {
                player.unMute();
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
