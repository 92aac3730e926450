/*
 * Holds a single app-wide YouTubePlayerView, together with its player and its fullscreen listener.
 * The view is created on the first initYoutubePlayer call and added to that call's layout. When
 * initialisation succeeds, the player gets a listener that shows the view once a video id is
 * reported and, when the player is ready, loads the given video. The first layout is kept as the
 * container: leaving fullscreen moves the view back into it. releaseLayout detaches the view and
 * forgets the container when that screen goes away. While the view exists, later initYoutubePlayer
 * calls do nothing and their videoId and layout are ignored.
 */
package com.valvato.app.gearbest.model.community.manager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.valvato.app.gearbest.util.LogUtils;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.YouTubePlayerView;

public class YouTubePlayerManager {
    public static final String TAG = "b";


    /**
     * Built from the application context, so the shared instance does not keep a screen alive.
     */
    private static YouTubePlayerManager instance;
    private com.pierfrancescosoffritti.androidyoutubeplayer.player.YouTubePlayer youTubePlayer;
    private com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.YouTubePlayerFullScreenListener playerListener;
    private YouTubePlayerView playerView;
    private FrameLayout container;
    private Context context;
    private boolean initialized = false;
    private int savedSeekTime = -1;


    public YouTubePlayerManager(Context context) {
        this.context = context;
    }

    /**
     * Stores the application context rather than the argument, because the instance outlives any
     * one screen.
     */
    public static YouTubePlayerManager getInstance(Context context) {
        if (null == instance) {
            synchronized (YouTubePlayerManager.class) {
                instance = new YouTubePlayerManager(context.getApplicationContext());
            }
        }
        return instance;
    }



    /**
     * Null until initialisation succeeds, because only onInitSuccess assigns it.
     */
    public com.pierfrancescosoffritti.androidyoutubeplayer.player.YouTubePlayer getYouTubePlayer() {
        return youTubePlayer;
    }

    public com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.YouTubePlayerFullScreenListener getPlayerListener() {
        return playerListener;
    }

    public YouTubePlayerView getPlayerView() {
        return playerView;
    }

    /**
     * Only the call that finds playerView null takes effect, so the first caller's videoId is the
     * one loaded on ready.
     */
    public void initYoutubePlayer(String videoId, FrameLayout layout) {
        LogUtils.logDebugWithTag(TAG, "initYoutubePlayer");
        if (playerView == null) {
            playerView = new YouTubePlayerView(context);
            playerListener = new com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.YouTubePlayerFullScreenListener() {
                @Override
                public void onYouTubePlayerEnterFullScreen() {

                }

                @Override
                public void onYouTubePlayerExitFullScreen() {
                    // Move the shared player view back into the container
                    YouTubePlayerView playerView = YouTubePlayerManager.getInstance(context).getPlayerView();
                    com.pierfrancescosoffritti.androidyoutubeplayer.player.YouTubePlayer player = YouTubePlayerManager.getInstance(context).getYouTubePlayer();
                    // After releaseLayout the container is null, and the view then stays wherever
                    // fullscreen placed it.
                    if (playerView != null && container != null) {
                        // A view can have only one parent, so it is removed first; otherwise
                        // addView would throw IllegalStateException.
                        if (playerView.getParent() != null) {
                            ((ViewGroup) playerView.getParent()).removeView(playerView);
                        }
                        container.addView(playerView);
                    }
                }
            };
            playerView.getPlayerUIController().showVideoTitle(false);
            playerView.getPlayerUIController().showFullscreenButton(true);
            playerView.initialize(new com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.YouTubePlayerInitListener() {
                @Override
                public void onInitSuccess(@NonNull com.pierfrancescosoffritti.androidyoutubeplayer.player.YouTubePlayer youTubePlayer) {
                    YouTubePlayerManager.this.youTubePlayer = youTubePlayer;
                    YouTubePlayerManager.this.youTubePlayer.addListener(new com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.YouTubePlayerListener() {
                        @Override
                        public void onVideoId(@NonNull String videoId) {
                            LogUtils.logDebugWithTag(TAG, "onVideoId:" + videoId);
                            // The view becomes visible only once the player reports a video id.
                            YouTubePlayerManager.this.playerView.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onPlaybackRateChange(@NonNull com.pierfrancescosoffritti.androidyoutubeplayer.player.PlaybackRate playbackRate) {
                            LogUtils.logDebugWithTag(TAG, "onPlaybackRateChange");
                        }

                        @Override
                        public void onVideoDuration(float duration) {

                        }

                        @Override
                        public void onPlaybackQualityChange(@NonNull com.pierfrancescosoffritti.androidyoutubeplayer.player.PlaybackQuality playbackQuality) {

                        }

                        @Override
                        public void onVideoLoadedFraction(float loadedFraction) {

                        }

                        @Override
                        public void onStateChange(@NonNull com.pierfrancescosoffritti.androidyoutubeplayer.player.PlayerState state) {
                            LogUtils.logDebugWithTag(TAG, "onStateChange:" + state.name());

                        }

                        @Override
                        public void onReady() {
                            LogUtils.logDebugWithTag(TAG, "onReady");
                            if (YouTubePlayerManager.this.youTubePlayer != null) {
                                // Loads the captured video id from the start once the player is
                                // ready, then calls mute on the player.
                                YouTubePlayerManager.this.youTubePlayer.loadVideo(videoId, 0.0F);
                                YouTubePlayerManager.this.youTubePlayer.mute();
                            }


                        }

                        @Override
                        public void onCurrentSecond(float second) {

                        }

                        @Override
                        public void onError(@NonNull com.pierfrancescosoffritti.androidyoutubeplayer.player.PlayerError error) {
                            LogUtils.logDebugWithTag(TAG, "onError:" + error.name());
                        }

                        @Override
                        public void onApiChange() {

                        }
                    });
                }
            }, false);

            // The fullscreen listener is added after initialize, and it handles only exits from
            // fullscreen.
            playerView.addFullScreenListener(playerListener);

            // The view goes into the first caller's layout right away, before the player finishes
            // initialising.
            layout.addView(playerView);
            // Keeps the first layout as the container, until its screen is destroyed; the listener
            // moves the view back into it.
            container = layout;
        }

    }

    /**
     * Called when the screen owning the layout is destroyed: the shared view leaves the layout and
     * the layout is no longer kept as the container, so the screen is not held in memory.
     */
    public void releaseLayout(FrameLayout layout) {
        // The parent is compared first, so releasing a layout that no longer holds the view leaves
        // the view where it is.
        if (playerView != null && playerView.getParent() == layout) layout.removeView(playerView);
        // A layout that is not the current container leaves the container unchanged.
        if (container == layout) container = null;
    }
}
